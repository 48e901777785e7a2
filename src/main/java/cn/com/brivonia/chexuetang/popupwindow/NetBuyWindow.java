/*
 * Shows a full-screen, dimmed popup titled with the given place name plus a fixed suffix, with two
 * buy buttons that both call the caller's listener. The close icon, a touch above the content
 * panel, or a touch outside the window dismisses it. The buy buttons do not close it themselves.
 */
package cn.com.brivonia.chexuetang.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

public class NetBuyWindow extends PopupWindow {

	private View menuView;
	private final Button btn_buy;
	private final TextView text_where_exam;
	private final Button w_btn_buy;

	public NetBuyWindow(Activity context, View.OnClickListener btn_listener,
			String where) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.net_buy, null);
		text_where_exam = (TextView) menuView.findViewById(R.id.text_where_exam);
		// where is concatenated directly, so a null where is shown as the text "null" before the
		// suffix.
		text_where_exam.setText(where+"网约车资料");
		btn_buy = (Button) menuView.findViewById(R.id.btn_buy);
		w_btn_buy = (Button) menuView.findViewById(R.id.w_btn_buy);

		// Both buttons share one listener, which can tell them apart by the clicked view's id,
		// btn_buy or w_btn_buy.
		btn_buy.setOnClickListener(btn_listener);
		w_btn_buy.setOnClickListener(btn_listener);

		menuView.findViewById(R.id.image_window_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 销毁弹出框
						dismiss();
					}
				});

		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.getBackground().setAlpha(125);
		// 点击屏幕以外消失
		this.setOutsideTouchable(true);
		this.update();
		// 触屏消失
		menuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = menuView.findViewById(R.id.llyt_photo_popup)
						.getTop();
				int y = (int) event.getY();
				// Same rule as the sibling popups: a touch whose y lies above the top offset of
				// llyt_photo_popup dismisses the window.
				if (y < height) {
					dismiss();
				}
				return true;
			}
		});
	}
}
