/*
 * Shows the about screen: initViews tints the status bar, sets the title, makes the back image
 * finish the activity, and fills the text view from the about.txt asset, leaving the text as
 * inflated when that read returns null. createPresenter returns null, so no presenter backs this
 * screen.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.util.AssetsUtil;

public class AboutCheXueTangActivity extends BaseActivity2 {
	TextView title_bar_name;
	ImageView title_img_back;
	TextView text_about;
	private  Context context = this;



	@Override
	protected void initViews() {
		setStatusBarBg(R.color.exam_blue);
		title_bar_name.setText(R.string.about);
		title_img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String str = AssetsUtil.getFromAssets(context, "about.txt");
		if(str!=null){
			text_about.setText(str);
		}
	}

	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	

}
