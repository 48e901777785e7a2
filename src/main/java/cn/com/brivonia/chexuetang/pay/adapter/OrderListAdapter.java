/*
 * Binds a list of order records to the rows of an Android list, reusing inflated rows through a
 * view holder kept in each row's tag. Each row shows the order's creation time, licence name,
 * order number, a fixed three-year validity text, the total fee passed through
 * PriceUtil.changeF2Y, and a status label. Status 6 is shown as completed in black, and every
 * other status is shown as unpaid in red.
 */
package cn.com.brivonia.chexuetang.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.pay.PriceUtil;
import cn.com.brivonia.chexuetang.pay.bean.OrderListModel;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context contexts;
	/**
	 * The caller's list is kept by reference, so later changes to it appear after the adapter is
	 * told to refresh.
	 */
	private List<OrderListModel> list;

	public OrderListAdapter(Context context, List<OrderListModel> list) {
		this.contexts = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an order if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(contexts).inflate(R.layout.item_order_list, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder stored at creation, so the findViewById
			// lookups run only once per inflated row.
			holder = (Holder) convertView.getTag();
		}
		OrderListModel model = list.get(position);
		holder.order_time.setText(model.getCreate_time());
		holder.order_name.setText(model.getLicence_name());
		holder.order_num.setText("订单号：" + model.getOut_trade_no());
		holder.order_yxq.setText("有效期：3年");
		holder.order_money.setText("购买价格：" + PriceUtil.changeF2Y(model.getTotal_fee()) + "元");

		// Both branches set the colour as well as the text, because a recycled row would otherwise
		// keep the colour of the order it showed before.
		if (model.getStatus() == 6) {
			holder.order_status.setTextColor(contexts.getResources().getColor(R.color.black));
			holder.order_status.setText("已完成");
		} else {
			holder.order_status.setTextColor(contexts.getResources().getColor(R.color.red));
			holder.order_status.setText("未支付");
		}
		return convertView;
	}

	class Holder {

		private TextView order_time;
		private TextView order_name;
		private TextView order_num;
		private TextView order_yxq;
		private TextView order_status;
		private TextView order_money;

		public Holder(View v) {
			order_time = (TextView) v.findViewById(R.id.order_time);
			order_name = (TextView) v.findViewById(R.id.order_name);
			order_num = (TextView) v.findViewById(R.id.order_num);
			order_yxq = (TextView) v.findViewById(R.id.order_yxq);
			order_status = (TextView) v.findViewById(R.id.order_status);
			order_money = (TextView) v.findViewById(R.id.order_money);
		}
	}
}
