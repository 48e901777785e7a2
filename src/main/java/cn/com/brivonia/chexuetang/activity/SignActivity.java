/*
 * Drives a two-step sign-in and sign-out by scanning codes. On load it asks the server for the
 * user's sign state and enables the sign-in or sign-out area to match. Tapping an area opens the
 * scanner with request code 1 or 2. The scan result must be JSON holding id and ewm, which
 * onActivityResult forwards to signIN or signOUT. A shared Timer runs two tasks that each post to
 * mHandler once a second, and the handler writes the clock time onto the label of the step still
 * waiting.
 */
package cn.com.brivonia.chexuetang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.mine.activity.MipcaActivityCapture_;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The field initialiser runs once the activity instance exists, so this is the activity
	 * itself, used for requests, toasts and intents.
	 */
	private Context context = this;
	/**
	 * Taken once in initViews and sent as user_id with every sign request.
	 */
	private String userId;

	private ImageView image_back;
	private ImageView sign_record;
	private ImageView image_1;
	private ImageView image_2;
	private RelativeLayout layout_sign_up;
	private RelativeLayout layout_sign_down;
	private TextView title_bar_name;
	private TextView text_sign_up;
	private TextView text_sign_down;
	private TextView time_sign_up;
	private TextView time_sign_down;
	private TextView text_string_up;
	private TextView text_string_down;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_sign);
		setStatusBarBg(R.color.exam_blue);
		
		userId = UserBean.getUserBean(context).user_id;

		// 初始化控件
		image_back = (ImageView) findViewById(R.id.title_img_back);
		title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		sign_record = (ImageView) findViewById(R.id.sign_record);
		layout_sign_up = (RelativeLayout) findViewById(R.id.layout_sign_up);
		layout_sign_down = (RelativeLayout) findViewById(R.id.layout_sign_down);
		text_sign_up = (TextView) findViewById(R.id.text_sign_up);
		text_sign_down = (TextView) findViewById(R.id.text_sign_down);
		time_sign_up = (TextView) findViewById(R.id.time_sign_up);
		time_sign_down = (TextView) findViewById(R.id.time_sign_down);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		text_string_up = (TextView) findViewById(R.id.text_string_up);
		text_string_down = (TextView) findViewById(R.id.text_string_down);

		title_bar_name.setText(R.string.sign_in);
	}

	@Override
	protected void setListener() {
		// 绑定监听器
		image_back.setOnClickListener(this);
		sign_record.setOnClickListener(this);
		layout_sign_up.setOnClickListener(this);
		layout_sign_down.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		signGetSign();
	}

	// 点击事件
	public void onClick(View v) {
		Intent i = new Intent();

		switch (v.getId()) {
		case R.id.title_img_back:
			this.finish();
			break;

		case R.id.sign_record:
			i.setClass(context, SignListActivity.class);
			
			startActivity(i);
			
			break;

		case R.id.layout_sign_up:
			// Both areas open the same scanner with the same extras; only the request code tells
			// onActivityResult whether to sign in (1) or sign out (2).
			i.setClass(this, MipcaActivityCapture_.class);			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("type", 2);
			
			startActivityForResult(i, 1);
			
			break;

		case R.id.layout_sign_down:
			i.setClass(this, MipcaActivityCapture_.class);			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("type", 2);
			
			startActivityForResult(i, 2);
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理扫描结果
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				
				JSONObject obj;
				
				try {
					// The scanned text must be a JSON object holding both id and ewm; any other
					// text, or a missing key, throws JSONException and shows the
					// scan-the-right-code toast.
					obj = new JSONObject(scanResult);
					String id = obj.getString("id");
					String ewm = obj.getString("ewm");
					
					// id is sent as jiaolian_id and ewm as sign_code.
					if (requestCode == 1) {
						signIN(id, ewm);
					} else if (requestCode == 2) {
						signOUT(id, ewm);
					}
					
				} catch (JSONException e) {
					Toast.makeText(context, "请扫描指定的二维码", 0).show();
					e.printStackTrace();
				}
			}
		}
	}

	// 定时功能方法使用
	Timer timer = new Timer();
	/**
	 * Posts what=1 on each tick, which refreshes the sign-in time label.
	 */
	TimerTask task_1 = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message(); 

			message.what = 1;

			mHandler.sendMessage(message); 
		} 		
	};
	/**
	 * Posts what=2 on each tick, which refreshes the sign-out time label.
	 */
	TimerTask task_2 = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message(); 

			message.what = 2;

			mHandler.sendMessage(message); 
		} 		
	};
	
	// 使用时间显示器
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// hh gives a 12-hour clock with no AM/PM marker; for example, 15:04:05 shows as
			// 03:04:05.
			CharSequence sysTime = DateFormat.format("hh:mm:ss", System.currentTimeMillis());
			
			switch (msg.what) {
			case 1:
				time_sign_up.setText(sysTime);
				
				break;
				
			case 2:
				time_sign_down.setText(sysTime);
				
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both ticking tasks and drops messages already queued, so no tick reaches the views
		// after the activity is gone.
		timer.cancel();
		mHandler.removeCallbacksAndMessages(null);
	}

	// 开始时请求的地址
	private void signGetSign() {
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", userId);

		MyHttpUtil.post("sign-getSign", params, new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String response) {
				try {
					// 解析json
					JSONObject obj = new JSONObject(response);
					int status = obj.getInt("status");
					if (status == 0) {
						JSONObject content = obj.getJSONObject("content");
						String sign_in_time = content.getString("sign_in_time");
						String sign_out_time = content.getString("sign_out_time");

						if (!MyTextUtils.isEmpty(sign_in_time)) {
							image_1.setBackgroundResource(R.drawable.signin_up_icon);
							text_string_up.setTextColor(getResources().getColor(R.color.text_color_1));
							layout_sign_up.setBackgroundResource(R.drawable.checkbox_shape_n);
							layout_sign_up.setClickable(false);
							time_sign_up.setText(sign_in_time);
							
							if (!MyTextUtils.isEmpty(sign_out_time)) {
								time_sign_down.setText(sign_out_time);
								layout_sign_down.setClickable(false);
							} else {
								image_2.setBackgroundResource(R.drawable.signin_down_active_icon);
								text_string_down.setTextColor(getResources().getColor(R.color.black));
								layout_sign_down.setBackgroundResource(R.drawable.btn_sign);
								layout_sign_down.setClickable(true);
								timer.schedule(task_2, 1000, 1000);
							}
						}
					} else if (status == 704) {
						layout_sign_down.setClickable(false);
						timer.schedule(task_1, 1000, 1000);
					}
					
				} catch (Exception e) {
					// A missing key or bad JSON is only logged, and the screen stays as it was.
					e.printStackTrace();
				}
			}
		});
	}

	// 签到请求地址
	private void signIN(String jiaolian_id, String sign_code) {
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", userId);
		params.put("jiaolian_id", jiaolian_id);
		params.put("sign_code", sign_code);
		
		MyHttpUtil.post("sign-signIn", params, new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String response) {
				try {
					// 解析json
					JSONObject obj = new JSONObject(response);
					int status = obj.getInt("status");
					if (status == 0) {
						image_1.setBackgroundResource(R.drawable.signin_up_icon);
						text_string_up.setTextColor(getResources().getColor(R.color.text_color_1));
						layout_sign_up.setBackgroundResource(R.drawable.checkbox_shape_n);
						layout_sign_up.setClickable(false);
						image_2.setBackgroundResource(R.drawable.signin_down_active_icon);
						text_string_down.setTextColor(getResources().getColor(R.color.black));
						layout_sign_down.setBackgroundResource(R.drawable.btn_sign);
						layout_sign_down.setClickable(true);
						timer.schedule(task_2, 1000, 1000);
						task_1.cancel();
					} else {
						String content = obj.getString("content");
						Toast.makeText(context, content, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 签退请求的地址
	private void signOUT(String jiaolian_id, String sign_code) {
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", userId);
		params.put("jiaolian_id", jiaolian_id);
		params.put("sign_code", sign_code);

		MyHttpUtil.post("sign-signOut", params, new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String response) {
				try {
					// 解析json
					JSONObject obj = new JSONObject(response);
					int status = obj.getInt("status");
					if (status == 0) {
						image_2.setBackgroundResource(R.drawable.signin_down_icon);
						text_string_down.setTextColor(getResources().getColor(R.color.text_color_1));
						layout_sign_down.setBackgroundResource(R.drawable.checkbox_shape_n);
						layout_sign_down.setClickable(false);
						task_2.cancel();
					} else {
						String content = obj.getString("content");
						Toast.makeText(context, content, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
