/*
 * Shows the result of a finished exam paper from the ExamPaperBean and question list passed as
 * intent extras "bean" and "exam". It covers the user's name or a login prompt, the score, a pass
 * or fail picture, the time, the duration and the exam type. initViews reads the extras and login
 * state, then fills the screen. onClick and loadData reuse those fields, so initViews has to run
 * first. The buttons reopen ExamMainActivity to review the wrong questions (typeId 11), review the
 * whole paper (typeId 12) or redo it (typeId 7).
 */
package cn.com.brivonia.chexuetang.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.exam.bean.ExamPaperBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.user.LoginActivity;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ExerciseAnalysicActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_exam_score, text_sub_time, text_user_time,text_exam_type,user_name,start_lagin;
	private Context mContext = ExerciseAnalysicActivity.this;
	private ImageView image_exam_pass, title_image_back;
	private CircleImage user_icon;
	private LinearLayout see_wrong, see_paper, redo;
	private Button btn_share;
	private ExamPaperBean bean;
	private ArrayList<QuestionBean> arrayList;
	private RelativeLayout layout_user_name;
	private boolean isLogin;
	private int licnece_id;
    @Override
    public void onClick(View v) {
    	// A fresh Intent and Bundle per click keeps extras from one action out of the next.
    	Intent intent =new Intent();
    	Bundle bundle = new Bundle();
        switch (v.getId()) {
		case R.id.title_img_back:
			finish();
			break;
			
		// The login prompt and the name row both go to login and close this screen.
		case R.id.start_login:
		case R.id.layout_user_name:
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.btn_share_score:
			showToast(this, "敬请期待");
			break;
			
		 case R.id.linear_see_wrong:
			 // With zero errors only a toast is shown; otherwise the full question list is passed
			 // with the error count.
			 if(bean.err_count==0){
				showToast(this, "您未做错任何题目");
				return;
			 }else{			
				intent.setClass(mContext, ExamMainActivity.class);
				bundle.putInt("wrongCount", bean.err_count);
				bundle.putSerializable("exam", arrayList);
				bundle.putInt("typeId", 11);
				bundle.putInt("subjectId", bean.subject_id);
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			 }
			break;
			
		case R.id.linear_see_paper:
			intent.setClass(mContext, ExamMainActivity.class);
			bundle.putInt("rightCount", bean.right_count);
			bundle.putInt("wrongCount", bean.err_count);
			bundle.putSerializable("exam", arrayList);
			bundle.putInt("typeId", 12);
			bundle.putInt("subjectId", bean.subject_id);
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		// Redo passes the paper bean and bean.type as selfExam with typeId 7, then closes this
		// screen.
		case R.id.linear_redo:
			intent.setClass(mContext, ExamMainActivity.class);
			bundle.putInt("typeId", 7);
			bundle.putInt("type", 0);
			bundle.putInt("selfExam", bean.type);
			bundle.putInt("subjectId", bean.subject_id);
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
    }
    /*
     * 时间转换
     */
    private String convertTime(int pay_time) {
    	// Formats seconds as mm:ss with two-digit padding; 125 gives "02:05" and 605 gives
    	// "10:05", while minutes of 100 or more are printed in full.
    	int minute = pay_time/60;
    	int second = pay_time%60;
    	if(minute==0){
    		if(second==0){
    			return "00:00";
    		}
    		if(second<10){
    			return "00:0"+second;
    		}
    		return "00:"+second;
    	}else if(minute<10){
    		if(second==0){
    			return "0"+minute+":"+"00";
    		}
    		if(second<10){
    			return "0"+minute+":0"+second;
    		}
    		return "0"+minute+":"+second;
    	}else{
    		if(second==0){
    			return minute+":"+"00";
    		}
    		if(second<10){
    			return minute+":0"+second;
    		}
    		return minute+":"+second;
    	}
		
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.exam_result_layout);
		setStatusBarBg(R.color.exam_blue);
	    //检查用户是否登录
		isLogin= PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
		// licnece_id 7 later selects the exam-type label and gates the dialog in loadData.
		licnece_id=UserBean.getLicenceId(mContext);
		Bundle extras = getIntent().getExtras();
		// Both extras are read without null checks, so the launching screen must supply "exam" and
		// "bean".
		arrayList = (ArrayList) extras.getSerializable("exam");
		bean =(ExamPaperBean) extras.getSerializable("bean");
		title_image_back = (ImageView) findViewById(R.id.title_img_back);// 返回
		user_icon = (CircleImage) findViewById(R.id.user_icon);// 用户头像
		user_name = (TextView) findViewById(R.id.user_name);// 用户名称
		image_exam_pass = (ImageView) findViewById(R.id.image_exam_pass);// 通过or未通过
		text_exam_score = (TextView) findViewById(R.id.text_exam_score);// 考试分数
		text_sub_time = (TextView) findViewById(R.id.text_sub_time);// 交卷时间
		text_user_time = (TextView) findViewById(R.id.text_use_time);// 考试用时
		see_wrong = (LinearLayout) findViewById(R.id.linear_see_wrong);// 查看错题
		see_paper = (LinearLayout) findViewById(R.id.linear_see_paper);// 查看试卷
		redo = (LinearLayout) findViewById(R.id.linear_redo);// 重做本卷
		text_exam_type=(TextView) findViewById(R.id.text_exam_type);//考试类型
		layout_user_name=(RelativeLayout) findViewById(R.id.layout_user_name); //用户名和者登录布局
		start_lagin=(TextView)findViewById(R.id.start_login); //开始登录
		btn_share=(Button)findViewById(R.id.btn_share_score); //分享成绩
		TextView title_bar_name=(TextView)findViewById(R.id.title_bar_name);
		title_bar_name.setText(R.string.exam_result);
	     showdata();
	}
	
	private void showdata() {
		//显示用户信息
		if(isLogin){
			UserBean userBean = UserBean.getUserBean(mContext);
			String nicknameuser = userBean.nickname;
			if(MyTextUtils.isEmpty(nicknameuser)){
				String phone =  userBean.phone;
				// For numbers of 11 or more characters, keeps the first three characters and
				// everything from index 9 on, so "12345678901" becomes "123****01".
				if(phone.length()>=11){ 
					user_name.setText(phone.substring(0, phone.length()-phone.substring(3).length())+"****"+phone.substring(9));
				}else{
					user_name.setText(phone);
				}
			}else{
				user_name.setText(nicknameuser);
			}
			String avatar = userBean.avatar;
			 if(!TextUtils.isEmpty(avatar))
		   	 {
		   		  
		   		 // A random query value makes the avatar URL differ on each load.
		   		 Glide.with(mContext).load("http://img0.avatar-cdn.example/"+avatar+"?v="+(Math.random()*100+1)).into(user_icon);  
		   		 
		   	 }
		}else{
			 user_name.setVisibility(View.INVISIBLE);
			 layout_user_name.setVisibility(View.VISIBLE);
		}
		//设置分数
		String s = bean.score+"";
		// A float score such as 90.0 prints as "90.0", which ends in 0 and is shown as the integer
		// 90; 92.5 is shown unchanged.
		if(s.endsWith("0")){
			text_exam_score.setText(""+(int)bean.score);	
		}else{
			text_exam_score.setText(""+bean.score);	
		}
		//显示是否通过考试
		if (bean.is_passed == 1) {
			image_exam_pass.setBackgroundResource(R.drawable.result_pic_pass);
		} else {
			image_exam_pass.setBackgroundResource(R.drawable.result_pic_failure);
		}
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// start_time is in seconds and is scaled to milliseconds, then formatted in the device's
		// default time zone.
		String formatTime = simpleDateFormat.format(bean.start_time*1000L);
		//交卷时间
		text_sub_time.setText(formatTime);
		
		//考试用时
		text_user_time.setText(convertTime(bean.pay_time));
		
		//考试类型
		if(licnece_id==7){
			// licnece_id 7 takes precedence over bean.type; otherwise type 1 gets the mock-exam
			// label and every other type the self-assessment label.
			text_exam_type.setText("在线考试");
		}
		else if(bean.type==1){
			text_exam_type.setText("模拟考试");
		}
		else{
			text_exam_type.setText("自我测评");
		}
	}

	@Override
	protected void setListener() {
		title_image_back.setOnClickListener(this);
		layout_user_name.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		start_lagin.setOnClickListener(this);
		see_wrong.setOnClickListener(this);
		see_paper.setOnClickListener(this);
		redo.setOnClickListener(this);
	}


	@Override
	protected void loadData() {
		 if(isLogin){ 
		 // full score in eligible areas shows the dialog
		 if(licnece_id==7&&UserBean.getUserBean(mContext).is_pay==2&&AreaManagerUtil.isShowGzDialog(UserBean.getUserBean(mContext).city_id)){
			float score2 = bean.score;			
			// Counts as full marks when the score exceeds 99.9, which tolerates float rounding
			// just under 100.
			if(score2-100.0F>-0.1){
				showGzDialog();
			}
		 }
		}
	}
	
	private void showGzDialog() {
		// The close icon is the only dismiss handler set here.
		final Dialog dialog =new Dialog(this,R.style.transcutestyle);
		View view = LayoutInflater.from(this).inflate(R.layout.gz_jcoach_dialog_layout_2, null);
		ImageView exam_close = (ImageView) view.findViewById(R.id.vote_close_btn);		
		exam_close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
}
