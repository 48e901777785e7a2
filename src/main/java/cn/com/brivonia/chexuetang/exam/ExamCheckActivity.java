/*
 * Lets the user narrow practice questions by answer type (single, multiple, judgement) and media
 * type (text, image, animation) before opening ExamMainActivity. On creation it counts matching
 * rows in the local question table for each category. When the user's region has none, it falls
 * back to rows with province 0 and city 0. It shows a banner ad except for licence id 7, and keeps
 * radio selections in two fields that onClick passes on or resets.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.BannerAdListener;
import cn.com.brivonia.chexuetang.db.SqlDbUtil;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;

import com.jz.myad.jzadlibrary.JzBannerAD;
import com.lidroid.xutils.db.sqlite.Selector;

public class ExamCheckActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private RadioButton multi_q_btn;
	private Context context = this;
	private RadioButton animation_q_btn;
	private Button exam_check_btn;
	/**
	 * Answer-type filter: 1 is single, 2 is multiple, 3 is judgement, and 0 means nothing is
	 * chosen.
	 */
	private int question_type1;

	/**
	 * Media-type filter matching the image_type column: 0 is text, 1 is image, 2 is animation, and
	 * -1 means nothing is chosen.
	 */
	private int question_type2 = -1;
	private RadioGroup exam_check_rg1;
	private RadioGroup exam_check_rg2;
	private SQLiteDatabase db;
	private int subjectId;
	private int province, city;
	private ImageView exam_check_back;
	private Button exam_clear_btn;
	private LinearLayout linear_more;
	private LinearLayout linear_video;
	private TextView text_single_num;
	private TextView text_more_num;
	private TextView text_judge_num;
	private TextView text_word_num;
	private TextView text_image_num;
	private TextView text_gif_num;
	private ViewGroup bannerContainer;
	JzBannerAD bv;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_clear_btn:
			exam_check_rg1.clearCheck();
			exam_check_rg2.clearCheck();
			// The fields are reset by hand because clearCheck reports an id of -1 to
			// onCheckedChanged, which matches no case there.
			question_type1 = 0;
			question_type2 = -1;
			break;
		case R.id.exam_check_btn:

			// Going on needs at least one filter; a single chosen group is enough, and the other
			// is passed as its unset value.
			if (question_type1 == 0 && question_type2 == -1) {
				showToast(ExamCheckActivity.this, "请选择内容");
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				// The receiving screen gets typeId 3 plus both filter values, either of which may
				// be its unset value.
				bundle.putInt("typeId", 3);
				bundle.putInt("subjectId", subjectId);
				bundle.putInt("examTypeOne", question_type1);
				bundle.putInt("examTypeTwo", question_type2);
				UIManager.turnToAct(context, ExamMainActivity.class, bundle);
			}
			break;
		case R.id.title_img_back:

			finish();
			break;
		}

	}

	@Override
	protected void initViews() {
		setContentView(R.layout.exam_check_layout);
		setStatusBarBg(R.color.exam_blue);
		province = UserBean.getUserBean(context).province_id;
		city = UserBean.getUserBean(context).city_id;
		// One writable database handle serves all six count queries below.
		db = SqlDbUtil.getInstence(context).getWritableDB();
		subjectId = getIntent().getExtras().getInt("subjectId");
		multi_q_btn = (RadioButton) findViewById(R.id.multi_q_btn);
		animation_q_btn = (RadioButton) findViewById(R.id.animation_q_btn);
		exam_check_btn = (Button) findViewById(R.id.exam_check_btn);
		exam_clear_btn = (Button) findViewById(R.id.exam_clear_btn);
		exam_check_rg1 = (RadioGroup) findViewById(R.id.exam_check_rg1);
		exam_check_rg2 = (RadioGroup) findViewById(R.id.exam_check_rg2);
		exam_check_back = (ImageView) findViewById(R.id.title_img_back);
		linear_video = (LinearLayout) findViewById(R.id.linear_video);
		linear_more = (LinearLayout) findViewById(R.id.linear_more);
		text_single_num = (TextView) findViewById(R.id.text_single_num);
		text_more_num = (TextView) findViewById(R.id.text_more_num);
		text_judge_num = (TextView) findViewById(R.id.text_judge_num);
		text_word_num = (TextView) findViewById(R.id.text_word_num);
		text_image_num = (TextView) findViewById(R.id.text_image_num);
		text_gif_num = (TextView) findViewById(R.id.text_gif_num);

		TextView title = (TextView) findViewById(R.id.title_bar_name);
		title.setText(getResources().getString(R.string.question_choice));
		// Subject 1 hides the multiple-choice and animation options and their counts, so neither
		// filter can take the value 2 there.
		if (subjectId == 1) {
			multi_q_btn.setVisibility(View.GONE);
			animation_q_btn.setVisibility(View.GONE);
			linear_more.setVisibility(View.GONE);
			linear_video.setVisibility(View.GONE);
		} else{
			linear_more.setVisibility(View.VISIBLE);
			linear_video.setVisibility(View.VISIBLE);
			multi_q_btn.setVisibility(View.VISIBLE);
			animation_q_btn.setVisibility(View.VISIBLE);
		}
		// 本地区无题目时退回到通用题库（province/city 为 0）计数
		int singleNumber = SqlDbUtil
				.selectCount(db, getSelect("question_type", 1, subjectId, province, city));
		// Only a count of exactly zero triggers the fallback; a region with one matching question
		// shows just that one.
		if (singleNumber == 0) {
			singleNumber = SqlDbUtil.selectCount(db,getSelect("question_type", 1, subjectId, 0, 0));
		}

		int multiNumber = SqlDbUtil
				.selectCount(db, getSelect("question_type", 2, subjectId, province, city));
		if (multiNumber == 0) {
			multiNumber = SqlDbUtil.selectCount(db,getSelect("question_type", 2, subjectId, 0, 0));
		}

		int judgeNumber = SqlDbUtil
				.selectCount(db, getSelect("question_type", 3, subjectId, province, city));
		if (judgeNumber == 0) {
			judgeNumber = SqlDbUtil.selectCount(db,getSelect("question_type", 3, subjectId, 0, 0));
		}
		int textNumber = SqlDbUtil
				.selectCount(db, getSelect("image_type", 0, subjectId, province, city));
		if (textNumber == 0) {
			textNumber = SqlDbUtil.selectCount(db,getSelect("image_type", 0, subjectId, 0, 0));
		}
		int pictureNumber = SqlDbUtil
				.selectCount(db, getSelect("image_type", 1, subjectId, province, city));
		if (pictureNumber == 0) {
			pictureNumber = SqlDbUtil.selectCount(db,getSelect("image_type", 1, subjectId, 0, 0));
		}
		int videoNumber = SqlDbUtil
				.selectCount(db, getSelect("image_type", 2, subjectId, province, city));
		if (videoNumber == 0) {
			videoNumber = SqlDbUtil.selectCount(db,getSelect("image_type", 2, subjectId, 0, 0));
		}
		text_single_num.setText(singleNumber + "题");

		text_more_num.setText(multiNumber + "题");
		text_judge_num.setText(judgeNumber + "题");
		text_word_num.setText(textNumber + "题");
		text_image_num.setText(pictureNumber + "题");
		text_gif_num.setText(videoNumber + "题");

		bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        if (UserBean.getLicenceId(context) != 7) {
			getBanner().loadAD();
		}
	}
	/**
	 * Replaces any existing banner: the old view is removed from the container and destroyed
	 * before a new one is built, so a repeated call does not leave two banners.
	 */
	private JzBannerAD getBanner() {
		if (this.bv != null) {
			bannerContainer.removeView(this.bv.getBv());
			this.bv.destroy();
		}
		BannerAdListener listener= new BannerAdListener(bannerContainer);
		this.bv = new JzBannerAD(this,"YOUR_AD_APP_ID",
				"YOUR_BANNER_POS_ID", listener);
		// The listener is built before the banner it reports on, so the banner is handed to it
		// afterwards.
		listener.setBv(bv);
		this.bv.setRefresh(30);
		bannerContainer.addView(this.bv.getBv(), getUnifiedBannerLayoutParams());
		return this.bv;
	}
	/**
	 * Builds a query on QuestionBean rows where the given column equals value2 and the subject,
	 * province and city all match. Passing 0 for both region ids selects the generic rows used as
	 * fallback.
	 */
	private Selector getSelect(String value,int value2,int subId,int provinceId,int cityId){
		return Selector.from(QuestionBean.class)
				.where(value, "=", value2).and("subject_id", "=", subId + "")
				.and("province_id","=",provinceId)
				.and("city_id", "=", cityId);
	}

	@Override
	protected void setListener() {
		exam_check_rg1.setOnCheckedChangeListener(this);
		exam_check_rg2.setOnCheckedChangeListener(this);
		exam_check_btn.setOnClickListener(this);
		exam_clear_btn.setOnClickListener(this);
		exam_check_back.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Destroying and clearing the banner before super.onDestroy releases it with the activity;
		// the null check covers licence id 7, where no banner was made.
		if (this.bv != null) {
			this.bv.destroy();
			this.bv = null;
		}
		super.onDestroy();
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int position) {
		// Both radio groups share this listener. Each button id sets only its own group's field,
		// so a change in one group leaves the other filter untouched.
		switch (position) {

		case R.id.image_q_btn:
			question_type2 = 1;
			break;
		case R.id.word_q_btn:
			question_type2 = 0;
			break;
		case R.id.animation_q_btn:
			question_type2 = 2;
			break;
		case R.id.single_q_btn:
			question_type1 = 1;
			break;
		case R.id.multi_q_btn:
			question_type1 = 2;
			break;
		case R.id.judge_q_btn:
			question_type1 = 3;
			break;
		}

	}
}
