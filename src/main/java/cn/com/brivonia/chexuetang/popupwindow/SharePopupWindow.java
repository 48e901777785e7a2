/*
 * Shows a full-screen popup with a grid, whose item taps go to the caller's listener, and a close
 * icon. The grid has no adapter until setGridAdapter hands a NetCity list and a function code to
 * WindowGridAdapter. Calling it again replaces the grid's contents. Unlike the sibling popups,
 * this window sets no background, focus or outside-touch dismissal.
 */
package cn.com.brivonia.chexuetang.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.WindowGridAdapter;
import cn.com.brivonia.chexuetang.bean.NetCity;

import java.util.List;

public class SharePopupWindow extends PopupWindow {

	private View mainView = null;
	private GridView gridView = null;
	private Context context;
	public SharePopupWindow(Activity context, AdapterView.OnItemClickListener listener) {	
		super(context);
		// Stored so that setGridAdapter, called after construction, can still build the adapter
		// with this context.
		this.context = context;
		
		mainView = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		gridView = (GridView) mainView.findViewById(R.id.window_grid);
		gridView.setOnItemClickListener(listener);
		mainView.findViewById(R.id.image_window_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mainView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimTools);
	}
	
	/***
	 * 设置GridView适配器
	 */
	public void setGridAdapter(List<NetCity> list, int function) {
		// A new adapter is built on every call rather than updating the old one, so the grid
		// always shows exactly the list passed last.
		WindowGridAdapter adapter = new WindowGridAdapter(context, list,
				function);
		gridView.setAdapter(adapter);
	}
}
