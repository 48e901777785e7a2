/*
 * Makes two payment requests, each posting a request body with headers through the shared API
 * server. getPaySign passes the returned string to GetPaySignSuccess, and subPayResult passes its
 * string to subPayResultSuccess.
 */
package cn.com.brivonia.chexuetang.pay.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.pay.view.GetPaySignView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

import okhttp3.RequestBody;

public class GetPaySignPresenter extends BasePresenter<GetPaySignView> {

	public GetPaySignPresenter(GetPaySignView view) {
		super(view);
	}

	public void getPaySign(RequestBody bodys, Map<String, String> headers) {

		// Only this call passes true as the observer's second argument; the result-submission call
		// below uses the one-argument form.
		addDisposable(apiServer.GetPaySign(bodys, headers), new BaseObserver<String>(baseView, true) {
			@Override
			public void onSuccess(String obj) {
				baseView.GetPaySignSuccess(obj);
			}

			@Override
			public void onError(String msg) {
				// A failure here is only logged, and the view receives no callback for it.
				LogUtil.log("--------->" + msg);
			}
		});
	}

	public void subPayResult(RequestBody bodys, Map<String, String> headers) {
		addDisposable(apiServer.SubPayResult(bodys, headers), new BaseObserver<String>(baseView) {
			@Override
			public void onSuccess(String obj) {
				baseView.subPayResultSuccess(obj);
			}

			@Override
			public void onError(String msg) {

			}
		});
	}
}
