/*
 * Holds a user's profile as a Serializable bean and keeps it in app preferences as Gson JSON under
 * the userBean key. updateUserModel writes that JSON plus separate city and licence keys, then
 * copies the user and licence into the question bank helpers. getUserModel reads the JSON back and
 * never returns null, falling back to a guest model. getLicenceId and getLicenceTitle pick their
 * source by the isLogin flag, which nothing here sets to true. cleanUserInfo clears the JSON and
 * the flag but keeps the separate licence keys, so logged-out lookups still see the last saved
 * licence.
 */
package cn.com.brivonia.chexuetang.mine.bean;

import android.content.Context;

import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Field names double as the JSON keys Gson writes and reads, so renaming a field changes the saved
 * format, and JSON saved earlier loses that value.
 */
public class UserModel implements Serializable {

    /**
     * 返回了市的名字
     */
    private String city_name;



    /**
     * Kept as text; the guest model uses "0".
     */
    private String userid;
    private String phone;
    private String idcard;
    private int province_id;
    private int city_id;
    private String real_name;
    private int sex;
    private String birthday;
    private int is_pay;
    private int register_time;
    private int register_type;
    private String register_ip;
    private String user_source;
    private int status;
    private int is_audit;
    private int is_commit;
    private int is_collection;
    private int jiaxiao_id;
    private String nick_name;
    /**
     * Read and written by two accessor pairs, getQr_code/setQr_code and getQrcode/setQrcode. Gson
     * ignores accessors and uses qr_code as the key.
     */
    private String qr_code;
    private String salt;
    /**
     * Typed Object so any JSON value fits. Gson fills it with its own generic types, for example a
     * JSON number becomes a Double and an object becomes a map, and it is written back that way.
     */
    private Object update_time;
    private String device_id;
    private String device_os;
    /**
     * Is 2 in the guest model, and getLicenceId also returns 2 when the mirrored key is missing.
     */
    private int licence_id;

    //科目名字
    private String licence_name;
    private int cata_id;

    /**
     * updateUserModel mirrors this into its own preference key and into SharedPreferencesDB. The
     * guest model leaves it null.
     */
    private String licence_title;
    /**
     * Set to 1 in both guest models built by getUserModel.
     */
    private int term;
    private String inscode;
    private String study_no;
    private String address;
    /**
     * Handed to QuestionUtils.setUserId in updateUserModel; cleanUserInfo passes an empty string
     * there instead.
     */
    private String token;
    private String avatar;
    private String checkphoto;
    private String jiaxiao_name;
    private String jiaxiao_address;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    /**
     * Never returns null. It reads userBean with a null default, and if text is present it parses
     * it with Gson. If nothing was saved, parsing throws or the result is null, it builds a guest
     * with userid "0", term 1, licence_id 2, province and city 0 and user_source "1". Other fields
     * keep Java defaults, so a guest's licence_title and token are null. Each call parses afresh,
     * so edits to the returned object are not saved until it is passed to updateUserModel.
     */
    public static UserModel getUserModel(Context context){
        UserModel userModel;
        // The null default is what tells "never saved" apart from stored text; cleanUserInfo also
        // writes null to this key.
        String userBean = PreferenceUtils.getPrefString(context, PrefereStringUtil.userBean, null);
        if(userBean!=null){
            try {
                    Gson gson = new Gson();
                    userModel = gson.fromJson(userBean, UserModel.class);
            }catch (Exception e){
                e.printStackTrace();
                userModel = null;
                // Only a parse exception posts MessageEvent(EXIT_LOGIN). A null result from fromJson falls
                // back to the guest model silently.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));
            }
            // Reached when parsing failed or returned null. These six defaults repeat the else
            // branch below, so change both together.
            if(userModel ==null) {
                userModel = new UserModel();
                userModel.setUserid("0");
                userModel.setTerm(1);
                userModel.setLicence_id(2);
                userModel.setProvince_id(0);
                userModel.setCity_id(0);
                userModel.setUser_source("1");
            }
        }else {
            userModel = new UserModel();
            userModel.setUserid("0");
            userModel.setLicence_id(2);
            userModel.setProvince_id(0);
            userModel.setTerm(1);
            userModel.setCity_id(0);
            userModel.setUser_source("1");

        }

        return userModel;
    }
    /**
     * When logged in, the value comes from the saved JSON, which is 2 for a guest fallback. When
     * logged out, it comes from the licence_id key mirrored by updateUserModel, defaulting to 2.
     * Example: updateUserModel with licence 4 followed by cleanUserInfo leaves isLogin false, and
     * this returns 4 from the mirrored key.
     */
    public static int getLicenceId(Context context){
        boolean isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        int licenceId;
        if(isLogin) {
            UserModel userModel=getUserModel(context);
            licenceId = userModel.getLicence_id();
        }else{
            licenceId= PreferenceUtils.getPrefInt(context,PrefereStringUtil.licence_id,2);
        }
        return licenceId;
    }
    public static String getLicenceTitle(Context context){
        boolean isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        String licenceTitle;
        if(isLogin) {
            UserModel userModel=getUserModel(context);
            // A logged-in model without licence_title yields null here; unlike the logged-out
            // branch, no default is applied.
            licenceTitle = userModel.getLicence_title();
        }else{
            // The default is computed before the lookup on every call, so getDefaultLicenceTitle
            // and the isLogin read inside getLicenceId run even when the key exists. That inner
            // call takes its logged-out branch because isLogin was just read as false.
            licenceTitle= PreferenceUtils.getPrefString(context,PrefereStringUtil.licence_title,CourseTypeManager.getDefaultLicenceTitle(getLicenceId(context)));
        }
        return licenceTitle;
    }
    /**
     * Writes the mirrored city and licence keys first, then the full JSON, then the question bank
     * copies. It does not set isLogin, so getLicenceId and getLicenceTitle keep using the mirrored
     * keys until other code sets the flag. A null userModel throws NullPointerException on the
     * first line, before anything is written.
     */
    public static void updateUserModel(Context context,UserModel userModel){
        PreferenceUtils.setPrefString(context, PrefereStringUtil.AddressCity,userModel.getCity_name());
        // The city id is stored as text, for example 0 becomes "0".
        PreferenceUtils.setPrefString(context, PrefereStringUtil.AdCityCode,userModel.getCity_id()+"");
        PreferenceUtils.setPrefInt(context,PrefereStringUtil.licence_id,userModel.getLicence_id());
        PreferenceUtils.setPrefString(context, PrefereStringUtil.licence_title,userModel.getLicence_title());
        Gson gson=new Gson();
        String userJson = gson.toJson(userModel);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.userBean,userJson);
        // the question bank keeps its own copy of the user and licence (cleanUserInfo clears it)
        String userid = userModel.getUserid();
        // A null or empty userid becomes 0, the same id cleanUserInfo passes. A non-numeric userid
        // makes Integer.parseInt throw here, after the preferences above are already saved.
        QuestionUtils.setUserId(context, userid == null || userid.isEmpty() ? 0 : Integer.parseInt(userid), userModel.getToken(),
                userModel.getPhone(), userModel.getIdcard(), true, userModel.getReal_name(), userModel.getAvatar());
        QuestionUtils.ChangeLicende(context, userModel.getProvince_id(), userModel.getCity_id(), 1, userModel.getLicence_id(),
                userModel.getJiaxiao_id(), true);
        // The title may be null, as on a guest fallback; it is passed on unchanged.
        SharedPreferencesDB.getInstance(context).setLicenceType(userModel.getLicence_title());
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getLicence_name() {
        return licence_name;
    }

    public void setLicence_name(String licence_name) {
        this.licence_name = licence_name;
    }

    public int getCata_id() {
        return cata_id;
    }

    public void setCata_id(int cata_id) {
        this.cata_id = cata_id;
    }
    /**
     * Clears the saved JSON and the userInfo key, sets isLogin false and resets the question bank
     * user to id 0 with a placeholder name and avatar. It leaves the licence_id, licence_title,
     * AddressCity and AdCityCode keys and does not call ChangeLicende, so logged-out lookups still
     * return the last saved licence. Afterwards getUserModel yields the guest model.
     */
    public static void cleanUserInfo(Context context){
        PreferenceUtils.setPrefString(context,PrefereStringUtil.userBean,null);
        PreferenceUtils.setPrefString(context,PrefereStringUtil.userInfo,null);
        PreferenceUtils.setPrefBoolean(context,PrefereStringUtil.isLogin,false);
        QuestionUtils.setUserId(context,0,"","","",false,"学员","https://img0.cdn.example//default.jpg");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getRegister_time() {
        return register_time;
    }

    public void setRegister_time(int register_time) {
        this.register_time = register_time;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public String getRegister_ip() {
        return register_ip;
    }

    public void setRegister_ip(String register_ip) {
        this.register_ip = register_ip;
    }

    public String getUser_source() {
        return user_source;
    }

    public void setUser_source(String user_source) {
        this.user_source = user_source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public int getIs_commit() {
        return is_commit;
    }

    public void setIs_commit(int is_commit) {
        this.is_commit = is_commit;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getJiaxiao_id() {
        return jiaxiao_id;
    }

    public void setJiaxiao_id(int jiaxiao_id) {
        this.jiaxiao_id = jiaxiao_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getQrcode() {
        return qr_code;
    }

    public void setQrcode(String qrcode) {
        this.qr_code = qrcode;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public Object getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Object update_time) {
        this.update_time = update_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_os() {
        return device_os;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public int getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(int licence_id) {
        this.licence_id = licence_id;
    }

    public String getLicence_title() {
        return licence_title;
    }

    public void setLicence_title(String licence_title) {
        this.licence_title = licence_title;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public String getInscode() {
        return inscode;
    }

    public void setInscode(String inscode) {
        this.inscode = inscode;
    }

    public String getStudy_no() {
        return study_no;
    }

    public void setStudy_no(String study_no) {
        this.study_no = study_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCheckphoto() {
        return checkphoto;
    }

    public void setCheckphoto(String checkphoto) {
        this.checkphoto = checkphoto;
    }

    public String getJiaxiao_name() {
        return jiaxiao_name;
    }

    public void setJiaxiao_name(String jiaxiao_name) {
        this.jiaxiao_name = jiaxiao_name;
    }

    public String getJiaxiao_address() {
        return jiaxiao_address;
    }

    public void setJiaxiao_address(String jiaxiao_address) {
        this.jiaxiao_address = jiaxiao_address;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
