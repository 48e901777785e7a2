package cn.com.brivonia.chexuetang.base;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.event.NetworkChangeEvent;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the MVP screens. onCreate builds the presenter, puts the activity on the AppManager stack
 * and registers it with EventBus; it sets no content view and calls no hook: the generated `_`
 * classes call initViews after setContentView, and the screens call setListener/loadData from it.
 */
public abstract class BaseActivity2<P extends BasePresenter> extends FragmentActivity implements BaseView {
    protected P presenter;
    private LoadingProgressDialog progressDialog;
    protected boolean mCheckNetWork = true;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        AppManager.getAppManager().finishActivity(this);
    }

    protected void initViews() {
    }

    protected void setListener() {
    }

    protected void loadData() {
    }

    /**
     * colorId is a colour resource id, not a colour value.
     */
    public void setStatusBarBg(int colorId) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(colorId));
    }

    /**
     * Full display width, height = width / ratio, for a view whose parent is a LinearLayout.
     */
    public LinearLayout.LayoutParams getLayoutParamsWithH(float ratio) {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return new LinearLayout.LayoutParams(point.x, Math.round(point.x / ratio));
    }

    public void showToast(Activity mActivity, String msg) {
        Toast.makeText(mActivity, msg, 0).show();
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("加载中");
    }

    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = LoadingProgressDialog.createDialog(this);
            //没加载完之前不能点击外部
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onErrorCode(BaseModel model) {
        dismissProgressDialog();
        if (model != null && !MyTextUtils.isEmpty(model.getErrmsg())) {
            showToast(this, model.getErrmsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        mCheckNetWork = event.isConnected;
    }
}
