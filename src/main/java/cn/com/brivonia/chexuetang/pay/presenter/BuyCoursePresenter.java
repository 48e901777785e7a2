/*
 * Sends an order-creation request with the given parameters through the shared API server and
 * passes the returned OrderModel to the view's CreatOrderSuccess.
 */
package cn.com.brivonia.chexuetang.pay.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.pay.bean.OrderModel;
import cn.com.brivonia.chexuetang.pay.view.BuyCourseView;

import java.util.Map;

public class BuyCoursePresenter extends BasePresenter<BuyCourseView> {

	public BuyCoursePresenter(BuyCourseView v) {
		super(v);
	}

	public void creatOrder(Map<String, String> params) {

		// The subscription is registered through addDisposable, so the base presenter can hold and
		// release it.
		addDisposable(apiServer.CreatOrder(params), new BaseObserver<OrderModel>(baseView) {
			@Override
			public void onSuccess(OrderModel model) {
				baseView.CreatOrderSuccess(model);

			}

			@Override
			public void onError(String msg) {

			}
		});

	}

}
