/*
 * Shows a full-screen, dimmed popup listing the licence titles from R.array.licence_titles.
 * Tapping a row reports it to the caller's item-click listener with the row's position, which
 * indexes that same array. As in the other popups, a touch above the list's container or outside
 * the window dismisses it. The inner adapter turns the array into rows and reuses row views
 * through a holder kept in each view's tag.
 */
package cn.com.brivonia.chexuetang.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

public class CourseTypeWindow extends PopupWindow {

	private View menuView;
	private final ListView list;

	public CourseTypeWindow(Activity context, AdapterView.OnItemClickListener listener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.licence_title, null);
		list = (ListView) menuView.findViewById(R.id.list_licence_title);
		// The Activity serves both as the source of the string array and as the Context the
		// adapter uses to inflate rows.
		list.setAdapter(new licenceAdapter(context, context.getResources()
				.getStringArray(R.array.licence_titles)));

		// The window does not dismiss itself on selection; only the caller's listener sees the
		// tap, so closing after a pick is up to it.
		list.setOnItemClickListener(listener);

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
				int height = menuView.findViewById(R.id.linear_licence_title)
						.getTop();
				int y = (int) event.getY();
				// A touch whose y lies above the top offset of linear_licence_title dismisses the
				// window; touches lower down are consumed without closing it.
				if (y < height) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Read-only adapter over a fixed string array whose item id is the position, so ids follow
	 * array order.
	 */
	class licenceAdapter extends BaseAdapter {
		private String[] licences;
		private Context contexts;

		public licenceAdapter(Context context, String[] licenceString) {
			this.contexts = context;
			this.licences = licenceString;
		}

		@Override
		public int getCount() {
			return licences.length;
		}

		@Override
		public Object getItem(int position) {
			return licences[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;

			// A recycled row already carries its Holder in its tag, so only new rows are inflated
			// and looked up. The text is set on both paths because a recycled row still shows its
			// previous title.
			if (convertView == null) {
				convertView = LayoutInflater.from(contexts).inflate(
						R.layout.item_licence_title, parent, false);
				holder = new Holder(convertView);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.text.setText(licences[position]);
			return convertView;
		}

		class Holder {

			private TextView text;

			public Holder(View view) {
				text = (TextView) view.findViewById(R.id.text_item_licence);
			}
		}

	}
}
