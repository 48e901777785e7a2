/*
 * Builds the user's profile tab. When created it reads the login flag, licence and pay status from
 * stored preferences and the user bean, then shows or hides menu rows and fills in the study
 * statistics. The statistics come from the exam SDK on a background thread and are passed back
 * through a Handler, where the average score and completion figures are worked out and written to
 * the views. For a logged-in user whose pay status is 2, the second figure shows minutes of class
 * hours from a server call instead of an answer rate. EventBus messages 2, 5 and 10 re-run parts
 * of this flow; registration is made in onCreate and removed in onDestroy.
 */
package cn.com.brivonia.chexuetang.user.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.JXBillActivity;
import cn.com.brivonia.chexuetang.activity.JXReViewActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.db.SqlDbUtil;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.ewm.EWMActivity;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.user.HasSendMegActivity;
import cn.com.brivonia.chexuetang.user.LoginActivity;
import cn.com.brivonia.chexuetang.user.SettingActivity;
import cn.com.brivonia.chexuetang.user.UserCheckLicenceActivity;
import cn.com.brivonia.chexuetang.user.UserInfoActivity;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.DbHepler;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyAlertDialog;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;
import cn.sylalix.cxtsdk.QuestionInfo;
import cn.sylalix.cxtsdk.SDKManager;
import cn.sylalix.cxtsdk.bean.ExamRecord;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.DbUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

	private CircleImage iv_person_img;
	private TextView text_car_type, text_user_name;
	private LinearLayout menu_ETC;
	private LinearLayout layout_less, layout_exam_avg;
	private LinearLayout layout_review;
	private TextView tv_less_1, tv_less_4;
	private TextView tv_exam_num, tv_acc_num, tv_avg_num;
	private TextView tv_exam_text, tv_acc_text, tv_avg_text;
	
	private LinearLayout layout_no_login, layout_has_login, layout_setting,
			menu_changepassword_rl, menu_ewm_rl;
	private LinearLayout menu_top_rl, my_car_type;
	private boolean isLogin;
	private int licence_id;
	private String userId;
	private DbUtils dbUtils;
	private Context context;
	private UserBean userBean;
	/**
	 * Holds 1 or 4. The handler compares results against it to drop stale ones, and the class-hour
	 * text uses it to pick which duration to show.
	 */
	private int click = 1;//记录选择的科目
	/**
	 * Copied once in onCreate. The value 2 switches the screen into class-hour mode, where
	 * tv_acc_num shows minutes instead of a percentage.
	 */
	private int ispay;
	/**
	 * Minutes for subject one and subject four, filled by getClassHour. Both stay 0 until the
	 * response arrives, so switching subject before then shows "0分钟".
	 */
	private int du_1, du_2;
	private int province, city;
	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The key is removed before super.onCreate, so the superclass never sees it in the
		// restored bundle.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		context = getActivity();
		isLogin = PreferenceUtils.getPrefBoolean(context,
				PrefereStringUtil.isLogin, false);
		licence_id = UserBean.getLicenceId(context);
		userBean = UserBean.getUserBean(context);
		userId = userBean.user_id;
		province = userBean.province_id;
		ispay = userBean.is_pay;
		city = userBean.city_id;
		dbUtils = DbHepler.getDbUtils(context);
		sqLiteDatabase = SqlDbUtil.getInstence(context).getWritableDB();
		// Paired with the unregister in onDestroy. Without it, onMoonEvent never receives logout
		// or refresh messages.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		layout_review = view.findViewById(R.id.layout_review);
		menu_ETC = view.findViewById(R.id.menu_ETC);
		text_car_type = view.findViewById(R.id.text_car_type);
		layout_no_login = view.findViewById(R.id.layout_no_login);
		layout_has_login = view.findViewById(R.id.layout_has_login);
		layout_setting = view.findViewById(R.id.layout_setting);
		menu_changepassword_rl = view.findViewById(R.id.menu_changepassword_rl);
		menu_ewm_rl = view.findViewById(R.id.menu_ewm_rl);
		my_car_type = view.findViewById(R.id.my_car_type);
		iv_person_img = view.findViewById(R.id.iv_person_img);
		text_user_name = view.findViewById(R.id.text_user_name);
		menu_top_rl = view.findViewById(R.id.menu_top_rl);
		layout_less = view.findViewById(R.id.layout_less_select);
		tv_less_1 = view.findViewById(R.id.tv_less_1);
		tv_less_4 = view.findViewById(R.id.tv_less_4);
		tv_exam_num = view.findViewById(R.id.tv_exam_num);
		tv_exam_text = view.findViewById(R.id.tv_exam_text);
		tv_acc_num = view.findViewById(R.id.tv_acc_num);
		tv_acc_text = view.findViewById(R.id.tv_acc_text);
		layout_exam_avg = view.findViewById(R.id.layout_exam_average);
		tv_avg_num = view.findViewById(R.id.tv_avg_num);
		tv_avg_text = view.findViewById(R.id.tv_avg_text);

		text_car_type.setText("车型：" + CourseTypeManager.getCarString(licence_id));
		layout_review.setOnClickListener(this);
		layout_setting.setOnClickListener(this);
		menu_ewm_rl.setOnClickListener(this);
		menu_changepassword_rl.setOnClickListener(this);
		my_car_type.setOnClickListener(this);
		menu_top_rl.setOnClickListener(this);
		tv_less_1.setOnClickListener(this);
		tv_less_4.setOnClickListener(this);
		menu_ETC.setOnClickListener(this);
		// initData sets labels and visibility first. Then class hours are requested only in paid
		// mode, and the statistics load for the current subject.
		getHead();
		initData();
		if (isLogin && ispay == 2) {
			getClassHour();
		}
		getBeanFromDb(click);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The subject selector is shown only for licence types where isDefaultView is true.
		// Otherwise click stays at its initial 1, so subject one statistics are shown.
		if(CourseTypeManager.isDefaultView(licence_id)){
			layout_less.setVisibility(View.VISIBLE);
		}else{
			layout_less.setVisibility(View.GONE);
		}
		if (isLogin) {
			layout_no_login.setVisibility(View.GONE);
			layout_has_login.setVisibility(View.VISIBLE);
			menu_changepassword_rl.setVisibility(View.VISIBLE);
			// This local variable shadows the userBean field inside this method.
			UserBean userBean = UserBean.getUserBean(context);
			String name = userBean.nickname;

			if (MyTextUtils.isEmpty(name)) {
				name = PreferenceUtils.getPrefString(context,
						PrefereStringUtil.LoginName, "");
				// Names longer than five characters keep their first three and last three
				// characters with "****" between them. For example, "13812345678" becomes "138" +
				// "****" + "678". Shorter names are shown unchanged.
				if (name.length() > 5) {
					String sub = name.substring(3);
					String str = name.substring(0, name.length() - sub.length());
					str = str + "****"
							+ name.substring(name.length() - 3);
					name = str;
				}
				text_user_name.setText(name);
			} else {
				text_user_name.setText(name);
			}
			// Paid mode relabels the second figure as completed hours and hides both the average
			// block and the car-type row.
			if (userBean.is_pay == 2) {

				tv_acc_text.setText("已完成学时");
				layout_exam_avg.setVisibility(View.GONE);
				my_car_type.setVisibility(View.GONE);
				if (CourseTypeManager.isDefaultView(userBean.licence_id)) {
					// The review row also depends on the user's province, and only on licence
					// types that use the default view.
					if (AreaManagerUtil.isShowJXView(userBean.province_id)) {
						layout_review.setVisibility(View.VISIBLE);
					} else {
						layout_review.setVisibility(View.GONE);
					}

					menu_ewm_rl.setVisibility(View.VISIBLE);
				} else {
					menu_ewm_rl.setVisibility(View.GONE);
					layout_review.setVisibility(View.GONE);
				}
			} else {
				tv_acc_text.setText("答题率");
				layout_exam_avg.setVisibility(View.VISIBLE);
				layout_review.setVisibility(View.GONE);
				my_car_type.setVisibility(View.VISIBLE);
				// Outside paid mode, the QR row appears only when the bean has a non-empty
				// qr_code.
				if (MyTextUtils.isEmpty(userBean.qr_code)) {
					menu_ewm_rl.setVisibility(View.GONE);
				} else {
					menu_ewm_rl.setVisibility(View.VISIBLE);
				}
			}
		} else {
			tv_acc_text.setText("答题率");
			layout_exam_avg.setVisibility(View.VISIBLE);
			layout_review.setVisibility(View.GONE);
			layout_has_login.setVisibility(View.GONE);
			menu_ewm_rl.setVisibility(View.GONE);
			layout_no_login.setVisibility(View.VISIBLE);
			my_car_type.setVisibility(View.VISIBLE);
			// When logged out, the avatar background is reset to the bundled default image.
			iv_person_img
					.setBackgroundResource(R.drawable.person_img);
		}
	}

	/**
	 * 获取要显示的头像
	 */
	private void getHead() {
		String head_img = userBean.avatar;
		// The query value is a random double in the range 1 to 101. This changes the URL on each
		// call, so Glide's URL-keyed cache does not return an older avatar.
		if (!TextUtils.isEmpty(head_img)) {// 地址后面带上随机数参数

			Glide.with(context)
					.load("http://img0.avatar.example/" + head_img
							+ "?v=" + (Math.random() * 100 + 1))
					.into(iv_person_img);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_review:// 回访满意度
			UIManager.turnToAct(context, JXReViewActivity.class);
			break;
		case R.id.layout_setting://我的设置
			UIManager.turnToAct(context, SettingActivity.class);
			break;
		case R.id.menu_changepassword_rl://修改密码
			// Changing the password needs both a login and a stored phone number. Each failed
			// check ends the click with a hint instead of opening the screen.
			if (!isLogin) {
				ToastUtils.showToast("请登录后进行操作！");
				return;
			}
			String phone = UserBean.getUserBean(context).phone;
			if (MyTextUtils.isEmpty(phone)) {
				MyAlertDialog.hintFirstDialog(context, R.string.no_phone);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("openType", 2);
			bundle.putString("phone", phone);
			UIManager.turnToAct(context, HasSendMegActivity.class, bundle);
			break;
		case R.id.menu_ewm_rl:// 驾培二维码
			UIManager.turnToAct(context, EWMActivity.class);
			break;
		case R.id.menu_top_rl:
			if (isLogin) {
				UIManager.turnToAct(context, UserInfoActivity.class);
			} else {
				UIManager.turnToAct(context, LoginActivity.class);
			}
			break;
		case R.id.my_car_type://我的车型
			Bundle bb=new Bundle();
			bb.putInt("startType", 1);
			UIManager.turnToAct(context, UserCheckLicenceActivity.class,bb);
			break;
		case R.id.tv_less_1:// 科目一
			// Clicking the subject already selected does nothing. Otherwise the colours swap and
			// the statistics reload asynchronously, while the hour text updates at once from the
			// cached du_1.
			if (click != 1) {
				click = 1;
				tv_less_1.setTextColor(getResources().getColor(R.color.exam_blue));
				tv_less_4.setTextColor(getResources().getColor(R.color.black2));
				getBeanFromDb(click);
				if (isLogin && ispay == 2) {
					tv_acc_num.setText(du_1 + "分钟");
				}
			}
			break;
		case R.id.tv_less_4:// 科目四
			// This mirrors the subject-one branch, using du_2 for the minutes shown.
			if (click != 4) {
				click = 4;
				tv_less_1.setTextColor(getResources().getColor(R.color.black2));
				tv_less_4.setTextColor(getResources().getColor(R.color.exam_blue));
				getBeanFromDb(click);
				if (isLogin && ispay == 2) {
					tv_acc_num.setText(du_2 + "分钟");
				}
			}
			break;
		case R.id.menu_ETC:
			Bundle b=new Bundle();
			b.putString("title", "ETC业务办理");
			b.putString("url", "https://mag.96533.com:8243/xsbk-h5/#/?sign_type=12&trx_oper=GZ001");
			UIManager.turnToAct(context, JXBillActivity.class,b);
			break;
		default:
			break;
		}

	}

	private void getClassHour() {
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", userBean.user_id);
		// The response must hold integer fields part1 and part4. If parsing fails, the stack trace
		// is printed and the earlier values stay. If part4 alone fails, du_1 is already updated.
		MyHttpUtil.post("v2/duration", params, new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					du_1 = json.getInt("part1");
					du_2 = json.getInt("part4");
					// The text follows whichever subject is selected when the response arrives,
					// not when the request was sent.
					if (click == 1) {
						tv_acc_num.setText(du_1 + "分钟");
					} else {
						tv_acc_num.setText(du_2+ "分钟");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 获取考试记录和做题信息
	List<ExamRecord> list1 = null;
	QuestionInfo info = null;

	SQLiteDatabase sqLiteDatabase;

	/**
	 * The SDK's synchronous queries run on a new thread so the UI thread does not block. Each call
	 * starts its own thread, so several requests can be in flight at once.
	 */
	private void getBeanFromDb(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<ExamRecord> records;
				final QuestionInfo qi;
				if (id == 1) {
					records = SDKManager.INSTANCE.listSubjectOneExamRecordSync();
					qi = SDKManager.INSTANCE.getSubjectOneQuestionInfoSync();
				} else {
					records = SDKManager.INSTANCE.listSubjectFourExamRecordSync();
					qi = SDKManager.INSTANCE.getSubjectFourQuestionInfoSync();
				}
				// Passes the subject id in arg1 and the two results as an Object array in obj,
				// which handleMessage unpacks in the same order.
				handler.sendMessage(handler.obtainMessage(0, id, 0, new Object[]{records, qi}));
			}
		}).start();
	}

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that constructs
	 * the fragment. handleMessage runs there, which is where the view updates happen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops results for a subject that is no longer selected. For example, if the user
			// taps subject four while the subject one query runs, the message with arg1 1 arrives
			// while click is 4 and is ignored.
			if (msg.arg1 != click) {
				return;
			}
			Object[] data = (Object[]) msg.obj;
			list1 = (List<ExamRecord>) data[0];
			info = (QuestionInfo) data[1];
			if (null != list1 && list1.size() > 0) {
				float total = 0f;// 总分
				for (int i = 0; i < list1.size(); i++) {
					total += list1.get(i).getScore();
				}
				// For example, scores 90, 95 and 92 give a total of 277 and an average of 92.333…,
				// which rounds half-up to one decimal as 92.3.
				float averageScore = total / list1.size();
				BigDecimal b1 = new BigDecimal(averageScore);
				double roundedAverage = b1.setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				tv_avg_num.setText(roundedAverage + "");
			} else {
				tv_avg_num.setText(0 + "");
			}
			if (info != null) {
				tv_exam_num.setText(info.getDoneCount() + "/"
						+ info.getTotalCount());
				// The zero check matters because done × 100.0 / 0 is infinite or NaN, and the
				// BigDecimal constructor throws on those values.
				if (info.getTotalCount() != 0) {
					// For example, 37 done out of 120 gives 30.833…, shown as 30.8%. The rate is
					// written only outside paid mode, where tv_acc_num does not hold minutes.
					double df1 = info.getDoneCount() * 100.0
							/ info.getTotalCount();
					BigDecimal b1 = new BigDecimal(df1);
					double res = b1.setScale(1, BigDecimal.ROUND_HALF_UP)
							.doubleValue();

					if (!isLogin || ispay != 2) {
						tv_acc_num.setText(res + "%");
					}
				} else {
					if (!isLogin || ispay != 2) {
						tv_acc_num.setText("0.0%");
					}
				}

			} else {
				// With no question info, the screen shows 0/0, and also 0.0% when not in paid
				// mode.
				tv_exam_num.setText(0 + "/" + 0);
				if (!isLogin || ispay != 2) {
					tv_acc_num.setText("0.0%");
				}
			}

		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent messageEvent) {
		if (messageEvent != null) {
			switch (messageEvent.message) {
			// Logout clears the stored user and then redraws the layout in its logged-out state.
			// It also reloads statistics for the current subject, but requests no class hours.
			case 2:
				UserBean.cleanUserInfo(context);
				isLogin = false;
				initData();
				getBeanFromDb(click);
				break;
			case 5:
				// Hours are fetched again only while the fragment is logged in and in paid mode.
				if (isLogin && ispay == 2) {

					getClassHour();
				}
				break;
			case 10:
				// Reloads the statistics for whichever subject is selected.
				getBeanFromDb(click);//重新请求数据
				break;
			}
		}
	}

}
