/*
 * Shared base for the app's screens, built on FragmentActivity. onCreate runs initData, then the
 * subclass's initViews, then initActions, so mContext, the crash handler and the AppManager
 * registration exist before any subclass view code runs. Helpers cover the title bar's back button
 * and title, enlarged touch areas, status bar tinting and a VIP status query. The query's
 * subscription is kept in a CompositeDisposable that onDestroy clears, and onDestroy also removes
 * the activity from AppManager.
 */
package com.evrirel.questionbank.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.tu.loadingdialog.LoadingDailog;
import com.githang.statusbar.StatusBarCompat;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.AppManager;
import com.evrirel.questionbank.model.VipPay;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.utils.DateUtil;
import com.evrirel.questionbank.utils.MyCrashHandler;
import com.evrirel.questionbank.utils.TiKuToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Button backBtn;

	protected TextView titleText;

	private static final int MIN_DELAY_TIME = 2000;  // 2秒
	/**
	 * Static, so one timestamp is shared by every activity and every caller of isFastClick.
	 */
	private static long lastClickTime;

	protected Context mContext;

	/**
	 * Returns true when called less than 2000 ms after the previous call, so callers can ignore
	 * that tap. The timestamp is updated on every call, including rejected ones, so steady tapping
	 * keeps returning true. Example: calls at 0, 1500 and 3000 ms give false, true, true. The
	 * first call compares against 0 and so returns false.
	 */
	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isAllowClick;
		if (currentTime - lastClickTime < MIN_DELAY_TIME) {
			isAllowClick = true;
		} else {
			isAllowClick = false;
		}
		lastClickTime = currentTime;
		return isAllowClick;

	}

	public void setStatusBarBg(int color) {

		// Android 4.4之后（Android 5.0也适应的-含android5.0）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			StatusBarCompat.setStatusBarColor(this,
					getResources().getColor(color), true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs first so subclasses can use mContext inside initViews and initActions.
		initData();
		initViews();
		initActions();
	}

	protected abstract void initViews();

	protected abstract void initActions();

	protected void initData() {
		mContext = getApplicationContext();
		// Replaces the process-wide default handler each time any activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler(mContext));
		AppManager.getInstance().addActivity(this);//添加Activity到堆栈
	}

	private static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * If the content container's first child is exactly 10 px tall, it is removed. The child that
	 * then comes first has 10 px taken off its top margin when the margin is at least 10, e.g. 25
	 * becomes 15, while 8 stays 8.
	 */
	public void initWindows() {
		Window mWindow = getWindow();
		ViewGroup decorViewGroup = (ViewGroup) findViewById(android.R.id.content);
		View protectView = decorViewGroup.getChildAt(0);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (null != protectView && null != protectView.getLayoutParams() && protectView.getLayoutParams().height == 10) {
			decorViewGroup.removeView(protectView);
			protectView = decorViewGroup.getChildAt(0);
		}

		if (null != protectView) {
			// The cast requires the child's layout params to be FrameLayout.LayoutParams.
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) protectView.getLayoutParams();
			if (null != lParams && lParams.topMargin >= 10) {
				lParams.topMargin -= 10;
				protectView.setLayoutParams(lParams);
			}
		}

	}

	/**
	 * Must run after the subclass has set a layout containing back_btn and title_text, or backBtn
	 * is null and setOnClickListener throws.
	 */
	protected void initDefaultViews() {
		backBtn = (Button) findViewById(R.id.back_btn);
		expandViewTouchDelegate(backBtn, 30, 30, 30, 30);
		titleText = (TextView) findViewById(R.id.title_text);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Runs in a Runnable posted to the parent, so the hit rect is read after layout has given the
	 * view real bounds. Each side grows by the given pixels, e.g. hit rect (100,200,150,240) with
	 * 30 on each side becomes (70,170,180,270). A parent holds a single TouchDelegate, so a later
	 * call for another child of the same parent replaces this one.
	 */
	protected void expandViewTouchDelegate(final View v, final int top, final int bottom, final int left, final int right) {
		((View) v.getParent()).post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				v.setEnabled(true);
				v.getHitRect(bounds);

				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;

				TouchDelegate touchDelegate = new TouchDelegate(bounds, v);
				if (View.class.isInstance(v.getParent())) {
					((View) v.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	/**
	 * 获取android_id
	 **/
	protected String getMacAddress() {
		// The returned value is sent as device_id in the VIP status request.
		String macAddress = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("info", "---------->" + macAddress);
		return macAddress;
	}

	protected LoadingDailog dialog = null;

	private final CompositeDisposable vipStatusDisposables = new CompositeDisposable();

	/**
	 * 获取vip状态
	 */
	protected void getVipStatus(final TextView dateText, final int subject_id) {
		// Each call builds a new dialog and overwrites the field, so only the latest dialog is
		// reachable through it.
		dialog = new LoadingDailog.Builder(this)
				.setMessage("加载中...")
				.setCancelable(true)
				.setCancelOutside(true)
				.create();
		dialog.show();

		int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
		Map<String, String> params = new HashMap<>();
		params.put("device_id", getMacAddress());
		params.put("licence_id", ""+licenceId);
		params.put("subject_id", ""+subject_id);
		params.put("idcard", SharedPreferencesDB.getInstance(getApplicationContext()).getCxtidCard());
		// The stored phone is sent when present, and otherwise the Cxt phone is sent.
		if (!TextUtils.isEmpty(SharedPreferencesDB.getInstance(getApplicationContext()).getPhone())) {
			params.put("phone", SharedPreferencesDB.getInstance(getApplicationContext()).getPhone());
		}else{
			params.put("phone", SharedPreferencesDB.getInstance(getApplicationContext()).getCxtPhone());
		}
		// Adding the subscription to the composite lets onDestroy dispose it, so callbacks do not
		// reach views of a finished activity.
		vipStatusDisposables.add(RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().newVipStatus(GetMapParams.getTiKuHeaderMap(params, this),params)).
				subscribe(new Consumer<List<VipPay>>() {
					@Override
					public void accept(List<VipPay> response) {
						dialog.dismiss();
						Log.e("testBase", response.toString());
						if(response != null){
							for(int i=0;i<response.size();i++){
								VipPay vipPay=response.get(i);
								if(vipPay != null){
									if(vipPay.subject_id == subject_id){
										dateText.setText(vipPay.start_time+"（有效期"+DateUtil.getDays(vipPay.start_time,vipPay.expire_time)+"天）");
										if(vipPay.status==2){
											TiKuToastUtil.showToast(BaseActivity.this,"当前订单绑定设备已超2台，需再次购买");
										}else if(vipPay.status==3){
											TiKuToastUtil.showToast(BaseActivity.this,"当前VIP订单已过期，需再次购买");
										}
									}
								}

							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On any error the date text is cleared, but a toast appears only when the
						// failure text mentions UnknownHostException.
						dialog.dismiss();
						dateText.setText("");
						if (throwable.toString().contains("java.net.UnknownHostException")) {
							Toast.makeText(getApplicationContext(), "网络不好", Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so pending responses are dropped first. clear() disposes
		// the held subscriptions but keeps the composite usable.
		vipStatusDisposables.clear();
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);//把Activity从堆栈中移除
	}
}
