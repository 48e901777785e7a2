/*
 * Shows a full-screen, dimmed popup that displays the given URL and has a button that puts that
 * URL on the system clipboard and confirms with a toast. The close icon, a touch above the content
 * panel, or a touch outside the window each dismiss it. The constructor wires up every view and
 * setting, so the caller only has to show the window.
 */
package cn.com.brivonia.chexuetang.popupwindow;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.util.Toast;

public class CopyTaoBaoWindow extends PopupWindow {

	private Context mcontext;
	private final Button btn_buy;
	private View menuView;

	public CopyTaoBaoWindow(Context context, View.OnClickListener btn_listener,
			final String url) {
		super(context);
		// Kept in a field because the copy button's click handler needs a context later, to reach
		// the clipboard service and to show the toast.
		this.mcontext = context;

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.copy_taobao, null);
		btn_buy = (Button) menuView.findViewById(R.id.btn_copy);
		
		TextView text_url = (TextView) menuView.findViewById(R.id.text_taobao_url);
		text_url.setText(url);

		menuView.findViewById(R.id.image_window_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 销毁弹出框
						dismiss();
					}
				});

		btn_buy.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) mcontext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(url);
				
				Toast.makeText(mcontext, "复制成功", 0).show();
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
		// ColorDrawable applies this alpha on top of the colour's own 0xB0 alpha, so the final
		// dimming is lighter than 0xB0 alone would give.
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
				// getTop is the panel's offset inside its parent, so when the panel sits directly
				// in menuView a touch above it dismisses the window. For example, y=50 with the
				// panel starting at 300 dismisses it.
				if (y < height) {
					dismiss();
				}
				// Returning true consumes the touch even when it does not dismiss, so it does not
				// fall through to whatever lies behind the popup.
				return true;
			}
		});
	}
}
