/*
 * Lets the user choose a new password in one of two modes picked by the "openType" extra. Mode 0
 * resets a forgotten password using the phone and code from the extras, and mode 1 sets a new
 * login password for the locally stored user. The confirm button validates both fields, then posts
 * to the endpoint for that mode. Success opens the login screen in mode 0 or the main screen in
 * mode 1. A MessageEvent with message 1 is how the reset screens close together, and startAppMain
 * is the shared exit that marks the user logged in.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.MainActivity;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe : 设置新密码
 * 传值： openType: 0->忘记密码-设置新密码   1-> 修改登录密码-设置新密码
 */

public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private EditText new_pwd, new_pwd_again;
	private Button btn_ok;
	private ImageView title_img_back, title_img_close;

	/**
	 * Only 0 and 1 lead to a request; any other value makes the confirm button do nothing once the
	 * checks pass.
	 */
	private int openType; // 类型
	private String phoneNumber, code; // 手机号, 验证码
	private CheckBox see_cb_2,see_cb_3;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_set_new_pwd);
		context = this;
		setStatusBarBg(R.color.white);
		
		title_img_back = (ImageView) findViewById(R.id.title_img_back);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd_again = (EditText) findViewById(R.id.new_pwd_again);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		title_img_close = (ImageView) findViewById(R.id.title_img_close);
		
		see_cb_2 = (CheckBox) findViewById(R.id.pwd_see_cb_2);
		see_cb_3 = (CheckBox) findViewById(R.id.pwd_see_cb_3);

		TextView title = (TextView) findViewById(R.id.title_bar_name);
		// 获取传参的数据
		Bundle data = this.getIntent().getExtras();
		// getInt returns 0 when the extra is absent, so a missing value selects the
		// forgot-password mode.
		openType = data.getInt("openType");// type => 0 || 1

		if (openType == 0) { // 忘记密码
			title.setText(R.string.setting_pwd);
			phoneNumber = data.getString("phone");
			code = data.getString("code");
		} else {
			title.setText(R.string.setting_login_pwd);// 修改登录密码
		}
		
		new_pwd.addTextChangedListener(new MyTextWatch(context, new_pwd,20)); //输入校验
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent event) {
		// This activity finishes on a MessageEvent with message 1, which is posted by this
		// screen's close button in mode 0 and after a successful reset.
		if (event != null && event.message == 1 ) {
			finish();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setListener() {
		// Uses views found in initViews, so it has to run after that method.
		title_img_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		title_img_close.setOnClickListener(this);
		see_cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checked shows the password as plain text and unchecked masks it again; the
				// second box does the same for the confirmation field.
				if(isChecked){
			        new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		see_cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					new_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					new_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_back: // 返回
			// In mode 0, back only closes this screen; in mode 1 it leaves to the main screen.
			if (openType == 0) {
				finish();
			} else {
				startAppMain();
			}
			break;
		case R.id.title_img_close: // 关闭
			if (openType == 0) {
				// Rather than finishing directly, broadcasts message 1 so that every subscribed
				// screen finishing on that message closes, this one included.
				EventBus.getDefault().post(new MessageEvent(1));
			} else {
				startAppMain();
			}
			break;
		case R.id.btn_ok: // 确认修改
			String new_pwd_str = new_pwd.getText().toString().trim();
			String new_pwd_again_str = new_pwd_again.getText().toString()
					.trim();
			// The checks run in order, and the first failure shows its toast: empty password,
			// fewer than six characters, empty confirmation, then mismatch. For example, "abc12"
			// has length 5 and fails the length check. Both values are trimmed first.
			if (!TextUtils.isEmpty(new_pwd_str)) {
				if (new_pwd_str.length() > 5) {
					if (!TextUtils.isEmpty(new_pwd_again_str)) {
						if (new_pwd_str.equals(new_pwd_again_str)) {
							if (openType == 0) { // 忘记密码
								// Passes the confirmation, which equals new_pwd_str at this point.
								setNewPwd(phoneNumber, code, new_pwd_again_str);
							} else if (openType == 1) {
								setNewPwd(new_pwd_str);
							}
						} else {
							Toast.makeText(context, "密码不一致", 0)
									.show();
						}
					} else {
						Toast.makeText(context, "请确认密码!", 0)
								.show();
					}
				} else {
					Toast.makeText(context, "新密码长度不够!", 0).show();
				}
			} else {
				Toast.makeText(context, "请输入新密码!", 0).show();
			}
			break;
		}
	}

	private void setNewPwd(final String phone, final String code, // 忘记密码,跳转
			final String newPwd) {
		Map<String, String> params = GetMapParams.getMap();
		params.put("phone", phone);
		params.put("code", code);
		// The server receives the same value as both password and its repeat, since the screen has
		// already checked that they match.
		params.put("re_password", newPwd);
		params.put("password", newPwd);

		MyHttpUtil.post("v1/auth/findPassword", params, new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String response) {
				// 跳转到登录界面
				UIManager.turnToAct(SetNewPwdActivity.this.context, LoginActivity.class);
				// Message 1 closes the reset-flow screens listening for it; message 2 goes to
				// whichever subscriber handles that value.
				EventBus.getDefault().post(new MessageEvent(1));
				EventBus.getDefault().post(new MessageEvent(2));
			}
		});
	}

	private void setNewPwd(final String newPwd) { // 重置密码 , 修改后直接进入主界面
		// Identifies the account by the locally stored user id instead of by phone and code.
		String user_id = UserBean.getUserBean(context).user_id;

		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", user_id);
		params.put("password", newPwd);

		MyHttpUtil.post("v1/auth/setPassword", params,
				new MyCallBack(context) {
					@Override
					protected void accessNetworkSuccess(String response) { 
						PreferenceUtils.setPrefString(SetNewPwdActivity.this.context,
								"password", ""); // 清除本地保存的旧密码，不以明文保存新密码

						startAppMain();// 直接到达主界面
					}
				});
	}

	private void startAppMain() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Marks the session as logged in before launching MainActivity with isFromLogin set, then
		// closes the activities that AppManager tracks.
		PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
		intent.setClass(context, MainActivity.class);
		bundle.putBoolean("isFromLogin", true);
		intent.putExtras(bundle);
		startActivity(intent);

		AppManager.getAppManager().finishAllActivity(); // 将挂起的界面关闭
	}
}
