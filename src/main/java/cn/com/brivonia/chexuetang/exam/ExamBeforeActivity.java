/*
 * Shows the briefing screen before an exam. It fills in the user's display name, avatar and
 * licence-dependent labels, then takes the paper either from the intent (examType 2) or from the
 * v1/exam/getPaper request. showMessage renders question count, duration and scores, and only then
 * wires the start button. That button forwards the shared bean to ExamMainActivity and closes this
 * screen.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.exam.bean.ExamPaperBean;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.Map;

public class ExamBeforeActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private TextView exam_before_cartype;
	private TextView exam_before_subject;
	private int subjectId;
	private TextView exam_before_standard;

	private TextView exam_rightstandard;
	private ImageView exam_before_back;
	private boolean isLogin;
	private Button exam_before_btn;
	private int type_id;
	private TextView exam_before_name;
	private CircleImage exam_before_person_img;
	private UserBean userBean;
	private ExamPaperBean bean;
	private int examType;
	private TextView text_exam_hint;

	private TextView exam_type_tv;
	private String question_list;
	private ExamPaperBean paperBean = new ExamPaperBean();

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_bar_name);
		exam_before_cartype = (TextView) findViewById(R.id.exam_before_cartype);
		exam_before_subject = (TextView) findViewById(R.id.exam_before_subject);
		exam_before_standard = (TextView) findViewById(R.id.exam_before_standard);
		exam_rightstandard = (TextView) findViewById(R.id.exam_before_rigt_standard);
		exam_before_back = (ImageView) findViewById(R.id.title_img_back);
		exam_before_btn = (Button) findViewById(R.id.exam_before_btn);
		exam_before_name = (TextView) findViewById(R.id.exam_before_name);
		exam_type_tv = (TextView) findViewById(R.id.exam_type_tv);
		text_exam_hint = (TextView) findViewById(R.id.text_exam_hint);
		exam_before_person_img = (CircleImage) findViewById(R.id.exam_before_person_img);

		title.setText(getResources().getString(R.string.exam_note));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.exam_before_btn:
			if (bean != null) {
				intentActivity(bean);
			} else {
				showToast(ExamBeforeActivity.this, "获取试卷失败请退出重试");
			}
			break;
		case R.id.title_img_back:
			finish();
			break;
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.exam_before_layout);
		setStatusBarBg(R.color.exam_blue);
		Bundle bundle = getIntent().getExtras();
		subjectId = bundle.getInt("subjectId");
		examType = bundle.getInt("examType");// 2：自测试卷
		// Only self-test papers arrive ready-made in the extras; every other exam type fetches one
		// in loadData.
		if (examType == 2) {
			bean = (ExamPaperBean) bundle.getSerializable("bean");
		}
		initView();

		userBean = UserBean.getUserBean(context);
		isLogin = PreferenceUtils.getPrefBoolean(context,
				PrefereStringUtil.isLogin, false);
		type_id = UserBean.getLicenceId(context);
		if (isLogin) {
			String trueName = UserBean.getUserBean(context).real_name;
			// The real name is preferred only for licence id 7; other licences fall through to the
			// nickname or the masked login name.
			if (!MyTextUtils.isEmpty(trueName) && type_id == 7) {
				exam_before_name.setText(trueName);
			} else {
				String nickName = UserBean.getUserBean(context).nickname;
				if (MyTextUtils.isEmpty(nickName)) {
					// 未设置昵称时显示打码后的登录名
					String name = PreferenceUtils.getPrefString(context, PrefereStringUtil.LoginName, "");
					// Keeps the first three characters, because the length minus the length of the
					// tail from index 3 is 3.
					String name1 = name.substring(0, name.length() - name.substring(3).length());
					// Replaces characters 3 to 8 with four asterisks, so an 11-character name
					// shows 3 leading and 2 trailing characters. A name shorter than 9 characters
					// makes substring throw.
					String name2 = name1+"****"+name.substring(9);
					exam_before_name.setText(name2);
				} else {
					exam_before_name.setText(nickName);
				}
			}
		} else {
			exam_before_name.setText("游客");
		}
		exam_before_subject.setText(CourseTypeManager
				.getNameFromSubId(subjectId));
		// Only licence id 2 sets the exam type label and hint text. Ids 3 and 4 set just the car
		// type, and id 7 sets the label to online exam.
		if (type_id == 2) {
			exam_before_cartype.setText("C1/C2/C3");
			if (examType == 2) {
				exam_type_tv.setText("自我测评");
				text_exam_hint.setText(R.string.textSelf);
			} else {
				exam_type_tv.setText("模拟考试");
				text_exam_hint.setText(R.string.textMoni);
			}
		} else if (type_id == 3) {
			exam_before_cartype.setText("A2/B2");
		} else if (type_id == 4) {
			exam_before_cartype.setText("A1/A3/B1");
		}else if (type_id == 7) {
			exam_type_tv.setText("在线考试");
			exam_before_cartype.setText(CourseTypeManager
					.getNameFromSubId(subjectId));
		} else {
			exam_before_cartype.setText(CourseTypeManager
					.getNameFromSubId(subjectId));
		}

	}

	@Override
	protected void setListener() {
		// The start button is not registered here; showMessage attaches it once a paper is
		// displayed.
		exam_before_back.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		if (isLogin) {
			String imgHead = PreferenceUtils.getPrefString(context, "avatar", "");
			if (!TextUtils.isEmpty(imgHead)) {
				// The random query value changes the URL on every load, so Glide's URL-keyed cache
				// is not reused and a changed avatar appears.
				Glide.with(context).load("http://img0.avatar.example/" + imgHead + "?v=" + (Math.random()*100+1)).into(exam_before_person_img);
			}
		}
		if (examType == 2) {
			showMessage(bean);
		} else {
			getExamBord(subjectId);
		}
	}



	/**
	 * Posts the subject, province and city ids. On success the JSON reply is parsed into bean,
	 * which must happen before showMessage so the start button finds it.
	 */
	private void getExamBord(int subjectId) {
		Map<String, String> params = GetMapParams.getMap();
		params.put("subject_id", subjectId + "");
		params.put("province_id", userBean.province_id + "");
		params.put("city_id", userBean.city_id + "");
		MyHttpUtil.post("v1/exam/getPaper", params, new MyCallBack(
				context) {
			@Override
			protected void accessNetworkSuccess(String response) {
				bean = new Gson().fromJson(response,
						ExamPaperBean.class);
				showMessage(bean);
			}
		});
	}

	private void showMessage(ExamPaperBean bean) {
		int count = bean.single_total + bean.multi_total + bean.justify_total;
		// Integer division turns seconds into whole minutes; for example, 2700 becomes 45 and 2730
		// also becomes 45.
		int time = bean.exam_time / 60;
		double rightPoss = bean.pass_score;
		// The full score is written back into bean so it travels with the paper to
		// ExamMainActivity; the weighted sum is truncated to an int.
		bean.grade = (int) (bean.single_score * bean.single_total
				+ bean.justify_total * bean.justify_score + bean.multi_total
				* bean.multi_score);
		exam_before_standard.setText(String.format("%s题，%s分钟",
				count, time));
		String rightPossString;
		// A whole-number pass score prints as an int. For example, 90.0 becomes "90.0", ends with
		// 0 and shows 90, while 89.5 keeps its decimal.
		if (("" + rightPoss).endsWith("0")) {
			rightPossString = String.format("满分%s分，%s分及格",
					bean.grade, (int) rightPoss);
		} else {
			rightPossString = String.format("满分%s分，%s分及格",
					bean.grade, rightPoss);
		}

		exam_rightstandard.setText(rightPossString);
		// The button gets its active background and click listener only here, so it stays inert
		// until a paper is shown.
		exam_before_btn.setBackgroundResource(R.drawable.btn_user_login);
		exam_before_btn.setOnClickListener(this);
	}

	private void intentActivity(ExamPaperBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		bundle.putInt("subjectId", subjectId);
		// typeId is sent as 7 for every paper, whatever the user's licence.
		bundle.putInt("typeId", 7);// 在线考试
		bundle.putInt("selfExam", examType);// 2：自测试卷
		bundle.putSerializable("bean", bean);
		UIManager.turnToAct(context, ExamMainActivity.class, bundle);
		// Because this screen finishes, returning from the exam skips the briefing.
		finish();
	}


}
