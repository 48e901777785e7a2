package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.util.AssetsUtil;

public class AboutCheXueTangActivity extends BaseActivity {
	private ImageView image_back;
	private TextView text_about;
	private  Context context = this;



	@Override
	protected void initViews() {
		setContentView(R.layout.activity_about_che_xue_tang);
		setStatusBarBg(R.color.exam_blue);
		TextView title = (TextView) findViewById(R.id.title_bar_name);
		image_back = (ImageView) findViewById(R.id.title_img_back);
		text_about =  (TextView) findViewById(R.id.text_about);
		title.setText(R.string.about);
		image_back.setOnClickListener(new View.OnClickListener() {
			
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
	protected void loadData() {
		
		
	}

	@Override
	protected void setListener() {
		
		
	}

	

}
