/*
 * Feeds a ViewPager with one page per QuestionBean. Each page is built on demand by an ExamView
 * from the stored list, width, analysis flag and type id. That view's comment view is both the
 * page added to the container and the key handed back to the pager. No adapter state is saved or
 * restored.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;

import java.util.List;

public class ExamAdapter extends PagerAdapter {

	private List<QuestionBean> list;
	private Context context;
	private int width;
	private boolean isCheck = false;
	private boolean isAnlysic;
	private int currentIndex = 0;
	private int typeId;

	public ExamAdapter(Context context,List<QuestionBean> list, int width, boolean isAnlysic,int typeId) {
		this.list = list;
		this.context = context;
		this.width = width;
		this.isAnlysic = isAnlysic;
		this.typeId = typeId;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return list != null?list.size():0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		QuestionBean bean = list.get(position);
		ExamView view = new ExamView(context, bean, width, isAnlysic, position, typeId);
		// Offsetting the position gives each page a distinct id; for example, page 3 gets 10003.
		view.getmCommentView().setId(position + 10000);
		((ViewPager) container).addView(view.getmCommentView(), 0);
		return view.getmCommentView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the very view it added to the container.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	public void updateData(int position, boolean isCheck) {
		this.currentIndex = position;
		this.isCheck = isCheck;
	}
}
