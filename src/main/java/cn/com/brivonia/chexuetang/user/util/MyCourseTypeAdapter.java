/*
 * Fills a list of course or licence types with one row per CourseBean, showing an icon, an option
 * image and a name. Their images and colors depend on whether the row is the selected type. The
 * where value picks the active color scheme, and type_id says which licnece_id counts as selected.
 * Rows are recycled through a CourseHolder kept in the view's tag.
 */
package cn.com.brivonia.chexuetang.user.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.user.bean.CourseBean;

import java.util.List;

public class MyCourseTypeAdapter extends BaseAdapter {
	private Context context;
	private List<CourseBean> list;
	/**
	 * Section code as listed in the constructor doc; only values 1 to 5 change the option image
	 * and text color of the selected row.
	 */
	private int where;
	/**
	 * Licence id of the selected row, compared against each bean's licnece_id.
	 */
	private int type_id;

	/**
	 * 列表
	 * @param context
	 * @param list
	 * @param where 0：选购，1：学车，2：路考,3：资格证,4:满分晋级,5:安全学习
	 * @param type_id
	 */
	public MyCourseTypeAdapter(Context context, List<CourseBean> list,int where,int type_id) {
		this.context = context;
		this.list = list;
		this.where=where;
		this.type_id=type_id;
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused, avoiding repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_course_type_layout, parent, false);
			holder = new CourseHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}

		CourseBean bean=list.get(position);
		// A licnece_id of 0 always gets the plain icon, the default option image and
		// text_color_14, whatever type_id is.
		if (bean.licnece_id==0) {
			//没有列表信息
			holder.image_icon.setBackgroundResource(bean.icon);
			holder.image_option
					.setBackgroundResource(R.drawable.type_driving_option);
			holder.text_name.setTextColor(context.getResources().getColor(
					R.color.text_color_14));
		} else {
			//有类型列表
			if (type_id==bean.licnece_id) {
				holder.image_icon.setBackgroundResource(bean.icon_action);
				// With where 0 only the active icon is set; the option image and text color keep
				// whatever the view already had.
				switch (where) {
					case 0://选购
					break;
					case 1://学车
						holder.image_option
								.setBackgroundResource(R.drawable.type_driving_option_active);
						holder.text_name.setTextColor(context.getResources().getColor(
								R.color.text_color_15));
					break;
					case 2://路考
						holder.image_option
								.setBackgroundResource(R.drawable.continue_option_active);
						holder.text_name.setTextColor(context.getResources().getColor(
								R.color.text_color_18));
						break;
					case 3://资格证
						holder.image_option
								.setBackgroundResource(R.drawable.qualification_option_active);
						holder.text_name.setTextColor(context.getResources().getColor(
								R.color.text_color_17));
						break;
					case 4:
						holder.image_option
								.setBackgroundResource(R.drawable.fullmark_option_active);
						holder.text_name.setTextColor(context.getResources().getColor(
								R.color.text_color_19));
					break;
					case 5://安全学习
						holder.image_option
								.setBackgroundResource(R.drawable.type_safe_teach_option_active);
						holder.text_name.setTextColor(context.getResources().getColor(
								R.color.text_color_25));
						break;
				}

			} else {
				// Rows whose licence does not match type_id get the plain icon, the default option
				// image and text_color_16.
				holder.image_option
						.setBackgroundResource(R.drawable.type_driving_option);
				holder.text_name.setTextColor(context.getResources().getColor(
						R.color.text_color_16));
				holder.image_icon.setBackgroundResource(bean.icon);
			}
		}
		// The name is set on every path, so a recycled row never keeps an old label.
		holder.text_name.setText(bean.text);

		return convertView;
	}

	class CourseHolder {
		private ImageView image_icon, image_option;
		private TextView text_name;

		public CourseHolder(View view) {
			image_icon = (ImageView) view.findViewById(R.id.image_icon);
			text_name = (TextView) view.findViewById(R.id.text_name);
			image_option = (ImageView) view.findViewById(R.id.image_option);
		}
	}

}
