/*
 * A full-screen, translucent, focusable popup with camera, album and cancel buttons. The camera
 * and album buttons share the caller's listener, cancel dismisses the window, and a touch above
 * the button panel also dismisses it.
 */
package cn.com.brivonia.chexuetang.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.brivonia.chexuetang.R;

public class PhotoPopupWindow extends PopupWindow {
	private Button btn_camera;
	private Button btn_album;
	private Button btn_cancel;
	private View menuView;

	public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.popup_userphoto, null);
		btn_camera = (Button) menuView.findViewById(R.id.btn_upload_camera);
		btn_album = (Button) menuView.findViewById(R.id.btn_upload_album);
		btn_cancel = (Button) menuView.findViewById(R.id.btn_cancelPhoto);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_camera.setOnClickListener(itemsOnClick);
		// Both buttons share one listener, so the caller has to tell them apart by view id; these
		// buttons do not dismiss the popup here.
		btn_album.setOnClickListener(itemsOnClick);
		// This listener replaces the cancel listener set above; both only dismiss.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.getBackground().setAlpha(125);
		this.setOutsideTouchable(true); // 设置popWindow外部点击,需要背景才有效
		update();

		// menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Any touch whose y is above the top of llyt_photo_popup dismisses the window;
				// true is returned for every touch on menuView.
				int height = menuView.findViewById(R.id.llyt_photo_popup).getTop();
				int y = (int) event.getY();
				if (y < height) {
					dismiss();
				}

				return true;
			}
		});

	}

}
