/*
 * Stores the user profile in shared preferences as Gson JSON under the userBean key and reads it
 * back. getUserBean always returns a bean: if nothing is stored or the JSON cannot be turned into
 * an object, it returns a guest bean with user_id "0" and licence 2. updateUserBean writes the
 * whole bean and also copies licence_id under its own key. cleanUserInfo clears both stored
 * profiles and the isLogin flag, which changes where getLicenceId reads from. Callers should call
 * updateUserBean after a licence change so that key stays current for logged-out reads.
 */
package cn.com.brivonia.chexuetang.user.bean;

import android.content.Context;

import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.sylalix.cxtsdk.SDKManager;

import com.google.gson.Gson;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 用户基本信息
 * 
 *
 */
public class UserBean implements Serializable{

	public String user_id;// 用户ID
	public String nickname;// 昵称
	public String phone;// 手机
	public String idcard;// 身份证
	public int province_id;// 默认省份ID_0
	public int city_id;// 默认城市ID_0
	/**
	 * Default 2 matches the fallback used by getUserBean and getLicenceId.
	 */
	public int licence_id;// 默认驾照ID_2
	public String licence_title;//当前驾照类型名称
	public String avatar;// 头像文件名称
	public String real_name;// 真实姓名
	public int sex;// 1->男；0->女
	public String birthday;// 生日
	public int is_pay;// AD支付(YES/NO)
	public String qr_code;// 二维码
	public int register_type;// 注册方式1-手机；2-身份证；3-第三方微信登陆
	public String imei;//用户imei
	public String register_ip;//用户注册ip
	public long register_time;//用户注册时间
	public int expire_time;//用户有效期时间
	public int user_source;//用户来源
	public int jiaxiao_id;//用户所属驾校id
	public String study_no;//学员编号
	public int is_collection;//试题是否采集（1-是；0-否）
	/**
	 * Nested rules object filled by Gson from the same JSON; it stays null when the stored JSON
	 * has no rule_list.
	 */
	public RuleList rule_list;
	public String email;//邮箱
	public int is_password;//是否设置过密码(1-是；0-否）
	public int drag;//是否可以拖动视频进度 1/0  .0否

	public String ssid;//wifi名称
	@Override
	public String toString(){
		return "UserBean{"+"user_id='"+user_id+'\''+", nickname='"+nickname+'\''+", phone='"+phone+'\''+", idcard='"+idcard+'\''+", province_id="+province_id+", city_id="+city_id+", licence_id="+licence_id+", licence_title='"+licence_title+'\''+", avatar='"+avatar+'\''+", real_name='"+real_name+'\''+", sex="+sex+", birthday='"+birthday+'\''+", is_pay="+is_pay+", qr_code='"+qr_code+'\''+", register_type="+register_type+", imei='"+imei+'\''+", register_ip='"+register_ip+'\''+", register_time="+register_time+", expire_time="+expire_time+", user_source="+user_source+", jiaxiao_id="+jiaxiao_id+", study_no='"+study_no+'\''+", is_collection="+is_collection+", rule_list="+rule_list+", email='"+email+'\''+", is_password="+is_password+", drag="+drag+'}';
	}

	/**
	 * 获取默认本地存储用户信息
	 * @param context
	 * @return
	 */
	public static UserBean getUserBean(Context context) {
		// The default is null so that a missing key can be told apart from a stored value and
		// routed to the guest branch.
		String userinfo = PreferenceUtils.getPrefString(context, PrefereStringUtil.userBean, null);
		UserBean userBean=null;
		if (userinfo != null) {
			try{
				Gson gson = new Gson();
				// Malformed JSON throws and is caught below; fromJson can also return null without
				// throwing, which the null check after the try covers.
				userBean = gson.fromJson(userinfo, UserBean.class);
			}catch (Exception e){
				e.printStackTrace();
				// A parse failure posts MessageEvent(EXIT_LOGIN) so a listener can ask for a new login. The
				// guest bean below is still returned.
				EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));//需要重新登录
			}
			// Covers both a parse exception and a null result, so callers never get null, e.g. a
			// corrupt string still yields user_id "0", licence_id 2, province_id 0, city_id 0.
			if(userBean==null){
				userBean = new UserBean();
				userBean.user_id = "0";
				userBean.licence_id = 2;
				userBean.province_id = 0;
				userBean.city_id = 0;
			}
		} else {
			// Same guest defaults as above, used when no profile string is stored at all.
			userBean = new UserBean();
			userBean.user_id = "0";
			userBean.licence_id = 2;
			userBean.province_id = 0;
			userBean.city_id = 0;
		}
		return userBean;
	}


	public static void updateUserBean(Context context,UserBean userBean) {
		// Writing licence_id separately lets getLicenceId find the licence without parsing the
		// JSON once isLogin is false.
		PreferenceUtils.setPrefInt(context, PrefereStringUtil.licence_id, userBean.licence_id);
		Gson gson = new Gson();
		String json = gson.toJson(userBean);
		PreferenceUtils.setPrefString(context, PrefereStringUtil.userBean, json);
	}
	/**
	 * 退出清楚用户信息
	 */
	public static void cleanUserInfo(Context context) {

		// The SDK city is reset to "0","0", the same province and city values the guest bean uses.
		SDKManager.INSTANCE.setUserCity("0", "0");
		// Both profile strings are cleared and isLogin goes false, but the separate licence_id key
		// is left alone, so getLicenceId keeps returning the last stored licence.
		PreferenceUtils.setPrefString(context, PrefereStringUtil.userBean, null);
		PreferenceUtils.setPrefString(context, PrefereStringUtil.userInfo, null);
		PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, false);
	}

	//布局和课程获取驾照Id
	public static int getLicenceId(Context mContext){
		// When logged in, the licence comes from the parsed profile (guest value 2 if it is
		// missing). Otherwise it comes from the licence_id key, which also defaults to 2.
		if (PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false)){
			return getUserBean(mContext).licence_id;
		}else{
			return PreferenceUtils.getPrefInt(mContext, PrefereStringUtil.licence_id, 2);

		}
	}




}
