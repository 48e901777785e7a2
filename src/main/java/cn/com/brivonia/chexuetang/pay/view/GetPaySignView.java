/*
 * Callbacks for the pay-sign request and the pay-result submission, each receiving the server's
 * string reply.
 */
package cn.com.brivonia.chexuetang.pay.view;

import cn.com.brivonia.chexuetang.base.BaseView;

public interface GetPaySignView extends BaseView {
	
	public void GetPaySignSuccess(String obj);
	
	public void subPayResultSuccess(String obj);

}
