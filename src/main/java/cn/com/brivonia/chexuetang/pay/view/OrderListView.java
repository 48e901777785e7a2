/*
 * Receives the fetched order list, or the error message when fetching it fails.
 */
package cn.com.brivonia.chexuetang.pay.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.pay.bean.OrderListModel;

import java.util.List;

public interface OrderListView extends BaseView{
	
	void getOrderListSuccess(List<OrderListModel> list);
	
	void getOrderListError(String msg);
}
