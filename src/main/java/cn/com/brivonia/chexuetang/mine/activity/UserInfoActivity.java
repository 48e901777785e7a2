/*
 * Shows the signed-in user's profile from the locally stored UserModel and RuleModel. It also lets
 * the user change the licence title, bind a scanned code, collect a face photo, and open the
 * sync-info and remove-user screens. initViews reads the stored models, registers click listeners,
 * fills the fields when a stored user exists and then asks the presenter for user info. Scanning
 * and photo capture first check camera permission; missing permissions are requested with codes
 * 1024 to 1026 and resumed in onRequestPermissionsResult. Scan results arrive as EventBus
 * MessageEvents that start a bind request, and onBandEwmSuccess updates and re-saves the stored
 * model.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.UserInfoPresenter;
import cn.com.brivonia.chexuetang.mine.view.UserInfoView;
import cn.com.brivonia.chexuetang.studyonline.activity.FaceDetect2Activity_;
import cn.com.brivonia.chexuetang.ui.CanMoveFloatingButton;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PermissionsResultUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity2<UserInfoPresenter> implements View.OnClickListener, UserInfoView {
    TextView real_name_tv, birthday_tv1, idCard_tv, phone_ed,text_school,text_address,text_licence_title,text_ewm,sex_group;
    EditText username_ed;
    LinearLayout layout_collect_photo, head_rl, ewm_layout,layout_birthday,layout_phone,layout_sex,layout_school,layout_address,layout_licence_title,layout_add,layout_sync_info;//layout_birthday=生日    layout_phone=手机号
    TextView title_bar_name,text_is_collection;
    CircleImage user_person_img;
    ImageView title_img_back,image_collection;
    CanMoveFloatingButton btn_sys;
    TextView text_save_message;
    LinearLayout layout_remove_user;
    int screenWidth;
    int screenHeight;
    private Context context = this;
    private UserModel userModel;
    private int is_collection;//0=未采集   1=已采集
    private RuleModel ruleModel;
    private int sex;
    private int lic_id;
    /**
     * ewmCode keeps the last scanned content. bundType is 1 for the bandPower event and 2 for
     * bandEwm, and onBandEwmSuccess reads it to choose which update to apply.
     */
    private String ewmCode;
    private int bundType;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 50;
        // The stored user may be null; initView checks for that before filling any field.
        userModel = UserModel.getUserModel(context);
        ruleModel = RuleModel.getRule(context);
        lic_id = UserModel.getLicenceId(context);
        initView();
    }

    /**
     * The handler updates views, so MAIN thread mode delivers it on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            String action = messageEvent.action;
            // Events with an action are routed by that action; an event without one matters only
            // when it signals EXIT_LOGIN.
            if (!MyTextUtils.isEmpty(action)) {
                String content = messageEvent.result;
                switch (action) {
                    case "user.bandEwm":
                        ewmCode = content;
                        // bundType is set before the request is sent so the success callback knows
                        // this was a type-2 binding. The same number is sent to the server.
                        bundType = 2;
                        bundEWM(content, 2);
                        break;
                    case "user.collect.photo": //是否采集照片
                        // Marks the user as collected locally, saves the model and refreshes the
                        // indicator, with no server call.
                        userModel.setIs_collection(1);
                        UserModel.updateUserModel(context, userModel);
                        hasCollection();
                        break;
                    case "user.bandPower":
                        ewmCode = content;
                        bundType = 1;
                        bundEWM(content, 1);
                        break;
                    case "finish.user.info.act":
                       this.finish();
                        break;
                }
            }
            else {
                if (messageEvent.message == MessageEvent.EXIT_LOGIN) {
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                this.finish();
                break;
            case R.id.layout_sync_info:
               UIManager.turnToAct(context, SyncInfoActivity_.class);
                break;
            // The floating button and this row both open the scanner with start=1; the layout_add
            // row uses start=2.
            case R.id.btn_sys://绑定二维码 扫一扫
            case R.id.ewm_layout:
                // A null result is treated as all permissions present. Otherwise the returned
                // array is requested only after the user confirms the dialog.
                final String[] permissions = PermissionsResultUtil.checkAndRequestPermission(context);
                if (permissions == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("start", 1);
                    UIManager.turnToAct(context, MipcaActivityCapture_.class, bundle);
                } else {
                    new SYDialog.Builder(this)
                            .setTitle("提示")
                            .setContent("扫描二维码需要用到相机权限")
                            .setCancelable(false)
                            .setPositiveButton("申请权限", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                    // Code 1026 makes onRequestPermissionsResult repeat the
                                    // start=1 scanner launch once permission is granted.
                                    requestPermissions(permissions, 1026);
                                }
                            })
                            .setNegativeButton("放弃", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            case R.id.layout_add://绑定权限
                final String[] permissions2 = PermissionsResultUtil.checkAndRequestPermission(context);
                if (permissions2 == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("start", 2);
                    UIManager.turnToAct(context, MipcaActivityCapture_.class, bundle);
                } else {
                    new SYDialog.Builder(this)
                            .setTitle("提示")
                            .setContent("绑定权限需要用到相机权限进行扫描识别")
                            .setCancelable(false)
                            .setPositiveButton("申请权限", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                    // Code 1025 resumes the start=2 scanner launch after the
                                    // grant.
                                    requestPermissions(permissions2, 1025);
                                }
                            })
                            .setNegativeButton("放弃", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            case R.id.text_save_message://保存
                submmit();
                break;
            case R.id.layout_collect_photo://采集人脸
                // Acts only for a stored user who has not yet been collected; with no user, or
                // once collected, a tap does nothing.
                if (userModel != null && userModel.getIs_collection() == 0) {
                    // 启动认证
                    if (ruleModel.getIs_collection() == 1) {
                        final String[] permissions3 = PermissionsResultUtil.checkAndRequestPermission(context);
                        if (permissions3 == null) {
                            this.intentFaceActivity();
                        } else {
                            new SYDialog.Builder(this)
                                    .setTitle("提示")
                                    .setContent("采集照片需要用到相机权限")
                                    .setCancelable(false)
                                    .setPositiveButton("申请权限", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(IDialog dialog) {
                                            dialog.dismiss();
                                            // Code 1024 resumes the face capture after the grant.
                                            requestPermissions(permissions3, 1024);
                                        }
                                    })
                                    .setNegativeButton("放弃", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(IDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }

                    } else {
                        //到报名处采集个人照片
                        showToast(this,"请到报名处采集人像");
                    }
                }
                break;
            case R.id.layout_remove_user:
                UIManager.turnToAct(context, RemoveUserActivity_.class);
                break;
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
        // The presenter gets this activity as its UserInfoView so it can deliver the callbacks
        // below.
        return new UserInfoPresenter(this);
    }

    protected void setListener() {
        title_img_back.setOnClickListener(this);
        text_save_message.setOnClickListener(this);
        layout_collect_photo.setOnClickListener(this);
        btn_sys.setOnClickListener(this);
        ewm_layout.setOnClickListener(this);
        layout_add.setOnClickListener(this);
        layout_sync_info.setOnClickListener(this);
        layout_remove_user.setOnClickListener(this);
    }

    protected void loadData() {
        getUserInfo();
    }

    private void initView() {
        title_bar_name.setText("个人信息");
        username_ed.addTextChangedListener(new MyTextWatch(context, username_ed, 18));
        setListener();
        // With no stored user the fields stay blank, but user info is still requested below.
        if (userModel != null) {
            showData();
            getHead();
            hasCollection();
        }
        loadData();
    }

    private void showData() {
        sex = userModel.getSex();
        // 1 shows male and 2 shows female; any other value, including 0, shows undisclosed.
        if (sex == 1) {
            sex_group.setText("男");
        } else if (sex == 2) {
            sex_group.setText("女");
        } else {
            sex_group.setText("保密");
        }
        // The licence title row appears only when CourseTypeManager treats lic_id as the default
        // view.
        if (CourseTypeManager.isDefaultView(lic_id)) {
            layout_licence_title.setVisibility(View.VISIBLE);
            String licTitle = userModel.getLicence_title();
            if (!MyTextUtils.isEmpty(licTitle)) {
                text_licence_title.setText(licTitle);
            }
        } else {
            layout_licence_title.setVisibility(View.GONE);
        }
        String code = userModel.getQrcode();
        // With no stored code, the scan prompt and floating button are shown and the row is
        // clickable. Once a code exists it is displayed and both scan paths are disabled.
        if (MyTextUtils.isEmpty(code)) {
            text_ewm.setText(R.string.string_sys);
            btn_sys.setVisibility(View.VISIBLE);
            ewm_layout.setClickable(true);
        } else {
            text_ewm.setText(code);
            btn_sys.setVisibility(View.GONE);
            ewm_layout.setClickable(false);
        }
        String nickName = userModel.getNick_name();
        if (!MyTextUtils.isEmpty(nickName)) {
            // A nickname already set is shown but can't take focus, so it can't be edited.
            username_ed.setFocusable(false);
            username_ed.setText(nickName);
        }
        real_name_tv.setText(userModel.getReal_name());
        birthday_tv1.setText(userModel.getBirthday());
        String phone = userModel.getPhone();
        phone_ed.setText(phone);
        String idCard = userModel.getIdcard();
        if (!MyTextUtils.isEmpty(idCard)) {
            // Only 18- or 15-character numbers are masked: the first and last three characters are
            // kept around nine asterisks. For example, 18 characters become 3 + 9 + 3 = 15, and a
            // 15-character number keeps its length. Other lengths are shown as they are.
            if (idCard.length() == 18 || idCard.length() == 15) {
                idCard = idCard.substring(0, 3) + "*********" + idCard.substring(idCard.length() - 3);
                idCard_tv.setText(idCard);
            } else {
                idCard_tv.setText(idCard);
            }
        }
        String provName = userModel.getJiaxiao_name();//（学校）驾校名称
        String jiaxiaoAddress = userModel.getJiaxiao_address();
        if (MyTextUtils.isEmpty(provName)) {
            text_school.setText("");
        } else {
            text_school.setText(provName);
        }
        if (MyTextUtils.isEmpty(jiaxiaoAddress)) {
            text_address.setText("");
        } else {
            text_address.setText(jiaxiaoAddress);
        }
        // The sync row needs both the default-view licence type and a province for which
        // AreaManagerUtil allows syncing.
        if (CourseTypeManager.isDefaultView(lic_id) && AreaManagerUtil.isShowSyncInfo(userModel.getProvince_id())) {
            layout_sync_info.setVisibility(View.VISIBLE);
        }
        else{
            layout_sync_info.setVisibility(View.GONE);
        }
        // An is_pay of 2 or more hides the binding row; onBandEwmSuccess sets it to 2 after a
        // type-1 binding so the row stays hidden.
        if (userModel.getIs_pay()>=2) {
            layout_add.setVisibility(View.GONE);
        }
        else {
            layout_add.setVisibility(View.VISIBLE);
        }
    }

    private void hasCollection() {
        // Also called after the photo-collected event, so the indicator follows the stored flag.
        is_collection = userModel.getIs_collection();
        if (is_collection == 1) {
            text_is_collection.setVisibility(View.INVISIBLE);
            image_collection.setVisibility(View.VISIBLE);
            GlideUtil.loadHead(context, userModel.getCheckphoto(), image_collection);
        } else {
            text_is_collection.setVisibility(View.VISIBLE);
            image_collection.setVisibility(View.INVISIBLE);
            text_is_collection.setText("采集成功后不能修改!");
        }
    }

    //修改个人信息
    private void submmit() {
        // Without a stored user there is nothing to compare against, so nothing is sent.
        if (userModel ==null)
        {
            return;
        }
        Map<String, String> map = new HashMap<>();
        String licTitle = text_licence_title.getText().toString();
        // The title is sent only when it is non-empty and differs from the stored one; an
        // unchanged title leaves the map empty, so no request is made.
        if (!MyTextUtils.isEmpty(licTitle)&&!userModel.getLicence_title().equals(licTitle)) {
            map.put("licence_title", licTitle);
        }
        // study_no is added only after a real change, so it never triggers a request on its own.
        if (map.size()>0) {
            map.put("study_no", userModel.getStudy_no());
            // Body and headers are both built from the same map.
            presenter.changeLicTitle(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, only a toast is shown and nothing is launched.
        if (PermissionsResultUtil.hasAllPermissionsGranted(grantResults)) {
            if (requestCode == 1024) {
                // 启动认证
                intentFaceActivity();
            } else if (requestCode == 1025) {
                Bundle bundle = new Bundle();
                bundle.putInt("start", 2);
                UIManager.turnToAct(context, MipcaActivityCapture_.class, bundle);
            } else if (requestCode == 1026) {
                Bundle bundle = new Bundle();
                bundle.putInt("start", 1);
                UIManager.turnToAct(context, MipcaActivityCapture_.class, bundle);
            }
        } else {
            ToastUtils.showToast("缺少必要权限，请前往手机设置中打开");
        }
    }


    private void intentFaceActivity() {
        Bundle bundle = new Bundle();
        // The face screen gets type 5 and isStartStudy false.
        bundle.putInt("type", 5);
        bundle.putBoolean("isStartStudy", false);
        UIManager.turnToAct(context, FaceDetect2Activity_.class, bundle);
    }


    @Override
    public void onChangeLicencesSuccess(String message) {
    }

    @Override
    public void onGetUserInfoSuccess(UserModel userModel) {

    }

    @Override
    public void onBandEwmSuccess(String message) {
        // A type-2 binding shows and stores the returned code and hides the scan button. Any other
        // type is treated as the bandPower case.
        if (bundType ==2)
        {
            btn_sys.setVisibility(View.GONE);
            text_ewm.setText(message);
            userModel.setQrcode(message);
            UserModel.updateUserModel(context, userModel);
        }
        else
        {
            layout_add.setVisibility(View.GONE);
            // Saving is_pay as 2 keeps the binding row hidden the next time showData runs.
            userModel.setIs_pay(2);
            UserModel.updateUserModel(context, userModel);
            new SYDialog.Builder(this)
                    .setTitle("提示")
                    .setContent("绑定成功")
                    .setCancelable(false)
                    .setPositiveButton("开始学习", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialog) {
                            dialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putInt("startType",1);
                            bundle.putBoolean("isFromLogin", false);
                            UIManager.turnToAct(UserInfoActivity.this, MainActivity_.class,bundle);
                            // After main starts, every activity tracked by AppManager is finished.
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }).show();
        }
    }

    private void getHead() {
        GlideUtil.loadHead(context, userModel.getCheckphoto(), user_person_img);
    }

    private void bundEWM(String code,int type) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The type is sent as the string "1" or "2".
        map.put("type", ""+type);
        presenter.bundEwm(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }

    private void getUserInfo(){
        // Passing a null map builds headers with no extra parameters; the result comes back
        // through onGetUserInfoSuccess.
        presenter.getUserInfo(GetMapParams.getHeaderMap(null, context));
    }
}
