/*
 * Shows a list of orders, each with its validity in days, the amount paid and a success or failure
 * label. Tapping a row opens OrderDetailActivity with that order passed as a Serializable extra.
 * The list starts empty, so getCount is 0 until setList is called. setList only swaps the
 * reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.evrirel.questionbank.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.model.OrderModel;
import com.evrirel.questionbank.ui.OrderDetailActivity;
import com.evrirel.questionbank.utils.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderModel> list=new ArrayList<OrderModel>();

	public OrderAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the data without refreshing the view.
	 */
	public void setList(List<OrderModel> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderHolder holder;
		if (convertView == null){
			holder = new OrderHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
			convertView.setTag(holder);
			initViews(holder, convertView);
		}else{
			holder = (OrderHolder) convertView.getTag();
		}

		// The day count comes from DateUtil.getDays applied to the order's create_time and
		// end_time.
		holder.dateText.setText("有效期为"+DateUtil.getDays(list.get(position).create_time,list.get(position).end_time)+"天");
		holder.moneyText.setText("实付 ¥"+list.get(position).money+"元");
		// A status of 0 shows the failure label; any other value shows success.
		if (list.get(position).status==0){
			holder.payment_type_text.setText("支付失败");
		}else{
			holder.payment_type_text.setText("支付成功");
		}
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,OrderDetailActivity.class);
				// The whole model goes into the intent, so the detail screen gets a serialized
				// copy rather than this list's object.
				intent.putExtra("model",(Serializable)list.get(position));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private void initViews(OrderHolder holder, View convertView) {
		holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
		holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
		holder.payment_type_text = (TextView) convertView.findViewById(R.id.payment_type_text);
	}

	public class OrderHolder {
		public TextView dateText,moneyText,numText,payment_type_text;
	}

	/**
	 * Parses a time-of-day string in HH:mm:ss form into epoch milliseconds for that time on the
	 * epoch day, in the default time zone. On a parse error it prints the stack trace and returns
	 * 0.
	 */
	public static long dateTotime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		long l=0;
		try {
			l = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}
}
