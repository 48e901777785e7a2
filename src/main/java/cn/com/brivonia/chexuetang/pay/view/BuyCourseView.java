/*
 * Callback through which the order-creation presenter returns the created order.
 */
package cn.com.brivonia.chexuetang.pay.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.pay.bean.OrderModel;

public interface BuyCourseView extends BaseView {
	public void CreatOrderSuccess(OrderModel model);
}
