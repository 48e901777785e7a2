/*
 * Fragment base of the MVP layer. Subclasses supply a presenter, and presenter calls report back
 * through showProgressDialog, dismissProgressDialog and onErrorCode. The loading dialog is built
 * lazily on the host activity, reused while it exists, and thrown away on dismiss or destroy.
 */
package cn.com.brivonia.chexuetang.base;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

/**
 * Fragment counterpart of BaseActivity2: builds the presenter in onCreate and detaches it in
 * onDestroy. The fragments register with EventBus themselves.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected P presenter;
    private LoadingProgressDialog progressDialog;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; onDestroy checks for that before detaching.
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog left open by a call still running is closed before the presenter is detached.
        dismissProgressDialog();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Full display width, height = width / ratio, for a view whose parent is a LinearLayout.
     */
    public LinearLayout.LayoutParams getLayoutParamsWithH(float ratio) {
        Point point = new Point();
        // requireActivity throws IllegalStateException if the fragment is not attached.
        requireActivity().getWindowManager().getDefaultDisplay().getSize(point);
        // Example: a width of 1080 px and a ratio of 1.5 give 1080 x 720.
        return new LinearLayout.LayoutParams(point.x, Math.round(point.x / ratio));
    }

    @Override
    public void showProgressDialog() {
        // Nothing is shown without a live host activity, because the dialog needs one as its
        // context.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = LoadingProgressDialog.createDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            // The message is set only when the dialog is built.
            progressDialog.setMessage("加载中");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when it was not showing, so the next show builds a new dialog on the
        // current activity.
        progressDialog = null;
    }

    @Override
    public void onErrorCode(BaseModel model) {
        dismissProgressDialog();
        // A missing or empty errmsg gives no toast, only the dismissal.
        if (model != null && !MyTextUtils.isEmpty(model.getErrmsg())) {
            ToastUtils.showToast(model.getErrmsg());
        }
    }
}
