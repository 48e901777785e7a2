/*
 * RxJava observer for BaseModel replies, subscribed through BasePresenter.addDisposable. onStart
 * opens the dialog and onNext hands over the result. onError or onComplete then closes the dialog.
 * Subclasses implement the two abstract callbacks.
 */
package cn.com.brivonia.chexuetang.base;

import cn.com.brivonia.chexuetang.api.ApiException;
import cn.com.brivonia.chexuetang.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Unwraps the envelope: onSuccess gets its result. A server errcode (ApiException) goes to
 * baseView.onErrorCode, then every failure ends in onError(message). With isShowDialog the view's
 * progress dialog is shown while the call runs.
 */
public abstract class BaseObserver<T> extends DisposableObserver<BaseModel<T>> {
    protected BaseView view;
    private boolean isShowDialog;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    public BaseObserver(BaseView view, boolean isShowDialog) {
        this.view = view;
        this.isShowDialog = isShowDialog;
    }

    @Override
    protected void onStart() {
        if (view != null && isShowDialog) {
            view.showProgressDialog();
        }
    }

    @Override
    public void onNext(BaseModel<T> o) {
        // errcode is not checked here; a non-zero code arrives as an ApiException in onError
        // instead.
        onSuccess(o.getResult());
    }

    @Override
    public void onError(Throwable e) {
        // RxJava calls onComplete only after success, so the dialog must also be closed here.
        if (view != null && isShowDialog) {
            view.dismissProgressDialog();
        }
        String msg;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (view != null) {
                // The view gets the code and message first; its onErrorCode may also close the
                // dialog and show a toast.
                view.onErrorCode(new BaseModel<>(apiException.getErrorCode(), apiException.getMessage()));
            }
            msg = apiException.getMessage();
        } else {
            LogUtil.log("BaseObserver", "" + e);
            // Any other failure is logged and reported to the subclass with a fixed network
            // message.
            msg = "网络连接失败，请检查网络";
        }
        onError(msg);
    }

    @Override
    public void onComplete() {
        if (view != null && isShowDialog) {
            view.dismissProgressDialog();
        }
    }

    public abstract void onSuccess(T o);

    public abstract void onError(String msg);
}
