/*
 * Base class that every activity extends. onCreate registers the screen with AppManager, runs the
 * initViews, setListener and loadData hooks in that order, builds the network hint overlay and
 * subscribes to EventBus; onDestroy undoes both registrations. Connectivity comes from a NetUtil
 * check on each resume and from NetworkChangeEvent posts, and both go through hasNetWork, which
 * records the state and shows or hides the hint through WindowManager. The show and dismiss
 * methods share one loading dialog field.
 */
package cn.com.brivonia.chexuetang.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.NetworkChangeEvent;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.receiver.NetBroadcastReceiver;
import cn.com.brivonia.chexuetang.util.NetUtil;
import cn.com.brivonia.chexuetang.util.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.tencent.stat.StatService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * Description：所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * The one loading dialog for this screen; it is cleared to null only when it is dismissed
     * while showing.
     */
    private LoadingProgressDialog progressDialog;
    /**
     * Created on the first resume and reused after that: onPause unregisters it and the next
     * onResume registers the same instance again.
     */
    NetBroadcastReceiver netWorkStateReceiver;
    /**
     * Last known connectivity, true until the first check; hasNetWork writes it and getNetWorkSta
     * reads it.
     */
    protected boolean mCheckNetWork = true;
    /**
     * Added straight to the WindowManager rather than to the content view, so a non-null
     * getParent() means the hint is on screen.
     */
    View mTipView;
    WindowManager mWindowManager;
    WindowManager.LayoutParams mLayoutParams;

    /*抽象方法集合-->begin*/

    protected abstract void setListener();

    protected abstract void loadData();

    /*抽象方法集合-->end*/

    /*系统自带方法集合-->begin*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initViews();
        setListener();
        // loadData runs before the tip view exists and before EventBus registration, so no
        // NetworkChangeEvent reaches this screen during it.
        loadData();
        initTipView();
        EventBus.getDefault().register(this);
    }

    public FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Width is the screen width and height is width / 6.4, rounded; a 1080-pixel-wide display
        // gives 1080 x 169 (168.75 rounded).
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The hint was attached through WindowManager, so it is detached here explicitly, and only
        // when it is currently attached.
        if (mTipView != null && mTipView.getParent() != null)
            mWindowManager.removeView(mTipView);
    }

    @Override
    public void onResume() {
        if (netWorkStateReceiver == null)
            netWorkStateReceiver = new NetBroadcastReceiver();

        //注册接收器（动态注册）
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with unregisterReceiver in onPause, so broadcasts are received only between
        // resume and pause.
        registerReceiver(netWorkStateReceiver, filter);
        super.onResume();
        //统计
        StatService.onResume(this);
        // Checks the state directly because changes made while the screen was paused were not
        // received.
        hasNetWork(NetUtil.isConnected(this));
    }

    @Override
    public void onPause() {
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
        StatService.onPause(this);
    }
    /*系统自带方法集合-->end*/

    /**
     * 修改状态栏颜色，支持4.4以上版本
     *
     * @param colorId
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarBg(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(colorId), true);
        }
    }

    protected void initViews() {

    }

    public void showToast(Activity mActivity, String msg) {
        Toast.makeText(mActivity, msg, 0).show();
    }

    public void showAndroidToast(Activity mActivity, String msg) {
        android.widget.Toast.makeText(mActivity, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // A dialog already on screen is dismissed and dropped so that a fresh one is built; one
        // that exists but is hidden is reused, with its earlier message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        try {
            if (null == progressDialog) {
                progressDialog = LoadingProgressDialog.createDialog(this);
                //没加载完之前不能点击外部
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("加载中");
                // show() can throw BadTokenException when the activity's window token is no longer
                // valid; the error is printed and the visibility check below retries the show.
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Unlike the no-argument version, this one shows nothing once the activity is finishing,
        // and any other exception is swallowed without output.
        if (!isFinishing()) {
            try {
                if (null == progressDialog) {
                    progressDialog = LoadingProgressDialog.createDialog(this);
                    //没加载完之前不能点击外部
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(msg);
                    try {
                        progressDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    public void dismissProgressDialog() {
        // A hidden dialog is kept, and the next show call reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        hasNetWork(event.isConnected);
    }

    private void hasNetWork(boolean netAva) {
        setCheckNetWork(netAva);
        if (netAva) {
            if (mTipView != null && mTipView.getParent() != null) {
                mWindowManager.removeView(mTipView);
            }
        } else {
            // WindowManager throws on adding a view that is already attached, so repeated
            // disconnect notices add the hint only once.
            if (mTipView.getParent() == null) {
                mWindowManager.addView(mTipView, mLayoutParams);
            }
        }
    }

    public void setCheckNetWork(boolean mCheckNetWork) {
        this.mCheckNetWork = mCheckNetWork;
    }

    public boolean getNetWorkSta() {
        return this.mCheckNetWork;
    }

    private void initTipView() {
        mTipView = getLayoutInflater().inflate(R.layout.net_work_hint, null);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // A full-width, content-high application window that takes neither focus nor touches, so
        // input still reaches the activity under the hint, pinned to the top edge below.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }
}
