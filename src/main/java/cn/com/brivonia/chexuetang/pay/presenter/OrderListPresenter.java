/*
 * Requests the order list with the given headers and reports the outcome to the view: the list on
 * success, the message on failure.
 */
package cn.com.brivonia.chexuetang.pay.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.pay.bean.OrderListModel;
import cn.com.brivonia.chexuetang.pay.view.OrderListView;

import java.util.List;
import java.util.Map;

public class OrderListPresenter extends BasePresenter<OrderListView> {

	public OrderListPresenter(OrderListView view) {
		super(view);
	}

	/**
	 * 获取订单列表
	 */
	public void getOrderList(Map<String, String> headers) {
		addDisposable(apiServer.OrderList(headers), new BaseObserver<List<OrderListModel>>(baseView) {
			@Override
			public void onSuccess(List<OrderListModel> t) {
				baseView.getOrderListSuccess(t);
		
			}

			@Override
			public void onError(String msg) {
				// Unlike the other payment presenters, this one also sends failures to the view.
				baseView.getOrderListError(msg);
			}

		});
	}
}
