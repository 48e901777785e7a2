/*
 * Lists DiVideoModel items in a plain list, each row showing the item's name and a cover image
 * loaded through GlideUtil.loadBanner from cover_url. Rows are recycled through a GlgHolder stored
 * in the view's tag.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.util.GlideUtil;

import java.util.List;

public class GlgcsgAdapter extends BaseAdapter {

	private Context context;
	private List<DiVideoModel> list;
	
	public GlgcsgAdapter(Context context, List<DiVideoModel> list) {
		super();
		this.context = context;
		// Keeps the caller's list itself, so changes to it appear once the caller notifies the
		// adapter.
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no null check here.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GlgHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_glglsg_list, parent, false);
			holder = new GlgHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GlgHolder) convertView.getTag();
		}
		DiVideoModel item = list.get(position);
		holder.tv_item_name.setText(item.getName());
		// A load starts on every bind, recycled rows included, so the image view is aimed at the
		// current item's cover.
		GlideUtil.loadBanner(context,item.getCover_url(),holder.item_glgc_image);
		return convertView;
	}

	class GlgHolder {
		TextView tv_item_name;
		ImageView item_glgc_image;
		
		public GlgHolder(View convertView) {
			tv_item_name=(TextView) convertView.findViewById(R.id.tv_item_name);
			item_glgc_image = (ImageView) convertView.findViewById(R.id.item_glgc_image);
		}
	
	}

}
