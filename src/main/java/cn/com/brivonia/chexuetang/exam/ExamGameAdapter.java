/*
 * Adapter for the level grid. Each cell's star rating comes from the database row whose id is the
 * level number (position + 1), and its icon and background depend on whether the cell is below
 * passedLevels. updateCurrent moves that bound and redraws, and ExamGameActivity calls it after
 * progress changes. Cells are recycled through a GameHolder stored as the view's tag.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.exam.bean.ExamGameBean;
import cn.com.brivonia.chexuetang.util.DbHepler;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * One grid cell per level. Cells before passedLevels are drawn as passed, and the rest are drawn as locked
 * or next.
 */
public class ExamGameAdapter extends BaseAdapter{

	private int all;//总关次
	private int passedLevels;//刷新通过的关次
	private Context context;
	private DbUtils dbUtils;
	public ExamGameAdapter(int all,int passedLevels,Context context) {
		this.all=all;
		this.passedLevels=passedLevels;
		this.context=context;
		dbUtils=DbHepler.getDbUtils(context);
	}
	@Override
	public int getCount() {
		return all;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data of their own; the position serves as both the item and the id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Icons for passed cells, 17 entries; higher positions wrap around as handled in getView.
	 */
	private int[] img = new int[] { R.drawable.car_icon_01, R.drawable.car_icon_02,R.drawable.car_icon_03,R.drawable.car_icon_04,R.drawable.car_icon_05,
			R.drawable.car_icon_06,R.drawable.car_icon_07,R.drawable.car_icon_08,R.drawable.car_icon_09,R.drawable.car_icon_10,R.drawable.car_icon_11,
			R.drawable.car_icon_12,R.drawable.car_icon_13,R.drawable.car_icon_14,R.drawable.car_icon_15,R.drawable.car_icon_16,R.drawable.car_icon_17 };
	/**
	 * Icons for cells not yet passed, indexed the same way as img.
	 */
	private int[] imga = new int[] { R.drawable.car_icon_01a, R.drawable.car_icon_02a,R.drawable.car_icon_03a,R.drawable.car_icon_04a,R.drawable.car_icon_05a,
			R.drawable.car_icon_06a,R.drawable.car_icon_07,R.drawable.car_icon_08a,R.drawable.car_icon_09a,R.drawable.car_icon_10a,R.drawable.car_icon_11a,
			R.drawable.car_icon_12,R.drawable.car_icon_13a,R.drawable.car_icon_14,R.drawable.car_icon_15,R.drawable.car_icon_16a,R.drawable.car_icon_17 };

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameHolder holder;
		// A new cell is inflated only when no view is offered for reuse; otherwise its holder
		// comes from the tag.
		if(convertView==null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_exam_game_grid, parent,false);
			holder=new GameHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(GameHolder) convertView.getTag();
		}
		try {
			// Rows are keyed by level number, so position 0 reads level 1; with no row the rating
			// is 0.
			ExamGameBean bean=dbUtils.findById(ExamGameBean.class, position+1);
			if(bean!=null) {
				holder.ratingBar.setRating(bean.star);
			}else {
				holder.ratingBar.setRating(0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A passed cell keeps the stars read from the database above. A level not yet passed shows
		// none.
		if(position<passedLevels) {
			holder.item_layout.setBackgroundResource(R.drawable.hurdle_active_icon);
			if(position<img.length) {
				holder.item_text.setBackgroundResource(img[position]);
			}else {
				// Positions past the array start again from the front, so position 20 uses index
				// 3. One subtraction covers positions below 34, which is enough for the 25 or 27
				// levels the activity creates.
				int tem=position-img.length;
				holder.item_text.setBackgroundResource(img[tem]);
			}
		}else {
			holder.ratingBar.setRating(0);
			holder.item_layout.setBackgroundResource(R.drawable.hurdle_default_icon);	
			if(position<imga.length) {
				holder.item_text.setBackgroundResource(imga[position]);
			}else {
				int tem=position-imga.length;
				holder.item_text.setBackgroundResource(imga[tem]);
			}
		}
		return convertView;
	}
	
	class GameHolder{
		private RelativeLayout item_layout;
		private ImageView item_text;
		private RatingBar ratingBar;
		public GameHolder(View view) {
			item_layout=(RelativeLayout) view.findViewById(R.id.item_game_bg);
			item_text=(ImageView) view.findViewById(R.id.item_game_text);
			ratingBar=(RatingBar) view.findViewById(R.id.rate_exam_star);
		}
	}
	
	/**
	 * Sets the passed count and calls notifyDataSetChanged, so each visible cell is rebuilt
	 * through getView.
	 */
	public void updateCurrent(int current) {
		passedLevels=current;
		notifyDataSetChanged();
	}
}
