/*
 * Builds the view for one exam question from a QuestionBean: an optional picture, a title with a
 * question-type icon, the difficulty rating, the knowledge point, the analysis text, the correct
 * answer and one SingleChoiceView row per option. Options are rebuilt by showChoiceView every time
 * the answer changes, from either the handler (answers that SingleChoiceView reports) or the
 * multi-choice confirm button. Both paths write userAnswer and make_time into the shared exam bean
 * and then redraw. typeId 7 keeps the result panel hidden after a wrong answer, and isAnlysic
 * forces the correct answer to be shown.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.TouchImageActivity;
import cn.com.brivonia.chexuetang.adapter.CommentAdapter;
import cn.com.brivonia.chexuetang.event.QuestionDoEvent;
import cn.com.brivonia.chexuetang.exam.bean.ItemBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.DensityUtils;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.SDCardUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamView extends RelativeLayout implements View.OnClickListener{

	private LinearLayout exam_choice_ll,exam_result_ll;
	private ImageView exam_img;
	private TextView exam_title,exam_knowledge_tv,knowledge_detail,text_right_answer;
	private RatingBar rate_examscore;
	private Button muilt_confirm;
	private Context mContext ;
	private QuestionBean exam;
	private boolean isAnlysic;
	private Gson gson;
	private ListviewInScrollView exercise_comment_mListView;
	private CommentAdapter mAdapter;
	private View mCommentView;
	private int typeId;
	private int width;
	/**
	 * Receives the answer string in msg.obj and stores it on the bean with a timestamp in seconds.
	 * Only what == 2 opens the result panel, and never when typeId is 7. The choices are redrawn
	 * in every case so they show the new userAnswer.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String answer = (String) msg.obj;
			exam.userAnswer = answer;
			exam.make_time = System.currentTimeMillis()/1000;
			if(msg.what == 2){
				if(typeId!=7){
					showResult();
				}
			}
			showChoiceView(exam);
		}
	};
	
	public View getmCommentView() {
		return mCommentView;
	}

	public void setmCommentView(View mCommentView) {
		this.mCommentView = mCommentView;
	}

	/**
	 * selectedpos is accepted but not read here. width sets the image size, and the layout is
	 * built and filled immediately, so exam must already carry title, answer, items and the other
	 * fields read below.
	 */
	public ExamView(Context context, QuestionBean exam,int width,boolean isAnlysic,int selectedpos,int typeId) {
		super(context);
		this.mContext = context;
		this.exam = exam;
		this.isAnlysic = isAnlysic;
		this.typeId=typeId;
		// Inflated with no parent and not attached to this layout here; callers reach the
		// populated view through getmCommentView.
		mCommentView = LayoutInflater.from(context).inflate(R.layout.exam_detail, null);
		this.width=width;
		gson = new Gson();
		initView(mCommentView);
		showQuestion(exam);
	}
	
	public interface UpdateResult{
		public void update();
	}
	
	private void initView(View view) {
		exam_result_ll = (LinearLayout) view.findViewById(R.id.exam_result_ll);
		exam_title = (TextView) view.findViewById(R.id.exam_title);
		exam_choice_ll = (LinearLayout) view.findViewById(R.id.exam_choice_ll);
		rate_examscore = (RatingBar) view.findViewById(R.id.rate_examscore);
		exam_knowledge_tv = (TextView) view.findViewById(R.id.exam_knowledge_tv);
		knowledge_detail = (TextView) view.findViewById(R.id.knowledge_detail);
		exam_img = (ImageView) view.findViewById(R.id.exam_detail_img);
		muilt_confirm = (Button) view.findViewById(R.id.muilt_confirm);
		exercise_comment_mListView = (ListviewInScrollView) view.findViewById(R.id.exercise_comment_mListView);
		text_right_answer = (TextView) view.findViewById(R.id.text_right_answer);
		exercise_comment_mListView.setFocusable(false);
		muilt_confirm.setOnClickListener(this);
		exam_img.setOnClickListener(this);
	}
	
	public void showResult(){
		if(exam_result_ll!=null){
			exam_result_ll.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideResult(){
		if(exam_result_ll!=null){
			exam_result_ll.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.exam_detail_img:
			Bundle bundle = new Bundle();
			bundle.putString("img", exam.image_url);
			UIManager.turnToAct(mContext, TouchImageActivity.class, bundle);
			break;
			
		case R.id.muilt_confirm:
			
			// Multiple-choice submit: builds the answer from the checked rows in order, so
			// checking the first and third options gives "1,3".
			String rightAnswer = exam.answer;
			StringBuffer answerBuffered = new StringBuffer();
			int childCount = exam_choice_ll.getChildCount();
			// Each child is cast to SingleChoiceView, which holds because showChoiceView adds
			// nothing else to exam_choice_ll.
			for (int i =0;i<childCount;i++) {
				SingleChoiceView singleChoiceView = (SingleChoiceView)exam_choice_ll.getChildAt(i);
				if(singleChoiceView.isChecked()){
					// options are numbered from 1
					answerBuffered.append((i+1)+",");
				}
			}
			String userAnswer =null;
			// With no option checked nothing is recorded and the button stays visible.
			if (answerBuffered.length()>0) {
				userAnswer = answerBuffered.toString();
				// Drops the trailing comma, then compares by exact string equality, so the bean's
				// answer must use the same comma-separated ascending format.
				userAnswer = userAnswer.substring(0, userAnswer.length()-1);
				if(userAnswer.equals(rightAnswer)){
					EventBus.getDefault().post(new QuestionDoEvent(true));
				}else{
					EventBus.getDefault().post(new QuestionDoEvent(false));
					// A wrong answer reveals the result panel except when typeId is 7.
					if(typeId!=7){
						 showResult();
					}				
				}
				// The bean is updated before showChoiceView, because the redraw reads userAnswer
				// to mark the rows and decide the panel.
				exam.make_time = System.currentTimeMillis()/1000;
				exam.userAnswer=userAnswer;
				showChoiceView(exam);
				muilt_confirm.setVisibility(View.GONE);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void showQuestion(QuestionBean exam) {
		
		String image_url = exam.image_url;
		if(!MyTextUtils.isEmpty(image_url))
		  {
		   // Keeps a 16:9 frame across the given width; for example, a width of 720 gives a height
		   // of 405.
		   int h=(width)*9/16;
		   RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(width, h);
		   p.addRule(RelativeLayout.CENTER_IN_PARENT);
		   p.setMargins(DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 0), DensityUtils.dip2px(mContext, 10),DensityUtils.dip2px(mContext, 0));
		   exam_img.setLayoutParams(p);    

		   int image_type = exam.image_type;    
		   // Images are read from a fixed folder under the internal storage mount point, named by
		   // image_url; if the file is missing the view keeps no bitmap.
		   String img_Path=SDCardUtils.getInternal(mContext).getMountPoint()+"/chexuetang/img/";
		   img_Path=img_Path+image_url;
		   File file = new File(img_Path);
		   if(image_type == 2){
			   if(file.exists()){
				   
			   }
		   }else{
			   if(file.exists()){
				   Bitmap bitmap = BitmapFactory.decodeFile(img_Path);
				   exam_img.setImageBitmap(bitmap);
			   }
		   }
		   
		  }
		
		int questionType = exam.question_type;
		String rightAnswers = exam.answer;
		StringBuffer answerBuffer = new StringBuffer();
		int drawableId = 0;
		// Single choice shows one letter, taken from the first digit found in the order 1 to 4, so
		// an answer of "2" shows B.
		if(questionType ==1){
			drawableId = R.drawable.exam_type_single;
			if(rightAnswers.contains("1")){
				answerBuffer.append("A");
			}else if(rightAnswers.contains("2")){
				answerBuffer.append("B");
			}else if(rightAnswers.contains("3")){
				answerBuffer.append("C");
			}else if(rightAnswers.contains("4")){
				answerBuffer.append("D");
			}
		}else if(questionType ==2){
			// Multiple choice appends a letter for each digit 1 to 9 present, so "1,3,4" shows
			// ACD.
			drawableId = R.drawable.exam_type_duoxuan;
			if(rightAnswers.contains("1")){
				answerBuffer.append("A");
			}
			if(rightAnswers.contains("2")){
				answerBuffer.append("B");
			}
			if(rightAnswers.contains("3")){
				answerBuffer.append("C");
			}
			if(rightAnswers.contains("4")){
				answerBuffer.append("D");
			}
			if(rightAnswers.contains("5")){
				answerBuffer.append("E");
			}
			if(rightAnswers.contains("6")){
				answerBuffer.append("F");
			}
			if(rightAnswers.contains("7")){
				answerBuffer.append("G");
			}
			if(rightAnswers.contains("8")){
				answerBuffer.append("H");
			}
			if(rightAnswers.contains("9")){
				answerBuffer.append("I");
			}
		}
		else{
			// Any other type is treated as true/false: an answer containing "1" shows the true
			// label, anything else shows false.
			drawableId = R.drawable.exam_type_panduan;
			if(rightAnswers.contains("1")){
				answerBuffer.append("正确");
			}else{
				answerBuffer.append("错误");
			}
		}
		
		// The img tag carries the drawable id as its source, but the image getter ignores the
		// source and always returns drawableId, so the icon sits inline before the title.
		exam_title.setText(Html.fromHtml("<img src='"+drawableId+"'/>" + exam.title, getImageGetterInstance(drawableId), null));
		rate_examscore.setRating(exam.difficulty);
		// Strips digits, dots and commas from the course name, so "3.1 Signals" becomes "
		// Signals".
		exam_knowledge_tv.setText(mContext.getResources().getString(R.string.knowledge_str)+exam.course_name.replaceAll("\\d+", "").replace(".", "").replace(",", ""));
		knowledge_detail.setText(TextUtils.concat("\t\t", Html.fromHtml(exam.analysis)));
		text_right_answer.setText("正确答案:"+answerBuffer.toString());
		showChoiceView(exam);
	}
	
	private void showChoiceView(QuestionBean exam){
		// Clears old rows first so repeated calls from the handler or confirm button never stack
		// duplicate options.
		exam_choice_ll.removeAllViews();
		String answer = exam.userAnswer;
		String rightAnswers = exam.answer;
		int questionType = exam.question_type;
		String itemString = exam.items;
		java.lang.reflect.Type type = new TypeToken<ArrayList<ItemBean>>() {
		}.getType();
		// Items are stored as a JSON array of ItemBean and parsed again on each redraw; row order
		// here defines the 1-based option numbers used as answers.
		List<ItemBean> itemList = new Gson().fromJson(itemString, type);
		if(questionType ==1){
			muilt_confirm.setVisibility(View.GONE);
		}else if(questionType ==2){
			// Confirm is only offered for multiple choice, outside analysis mode, and before any
			// answer is recorded.
			boolean isShowComfirm =isAnlysic;
			if(isShowComfirm){
				muilt_confirm.setVisibility(View.GONE);
			}else{
				if(TextUtils.isEmpty(answer)){
					muilt_confirm.setVisibility(View.VISIBLE);
				}else{
					muilt_confirm.setVisibility(View.GONE);
					}
				}
		}
		else if(questionType ==3){
			muilt_confirm.setVisibility(View.GONE);
		}
		int size = itemList.size();
		for (int i=0;i<size;i++) {
			// In analysis mode the correct answer is passed as the user's answer too, so rows
			// render as if answered correctly.
			if(isAnlysic){
				SingleChoiceView singleChoiceView = new SingleChoiceView(mContext,itemList.get(i).item_title,handler,rightAnswers,rightAnswers,i,questionType);
				exam_choice_ll.addView(singleChoiceView);
				
			}else{
				SingleChoiceView singleChoiceView = new SingleChoiceView(mContext,itemList.get(i).item_title,handler,rightAnswers,answer,i,questionType);
				exam_choice_ll.addView(singleChoiceView);
			}
		}
		// The panel shows in analysis mode, stays hidden when unanswered or correct, and for a
		// wrong answer shows unless typeId is 7.
		if(isAnlysic){
			showResult();
		}else{
			if(TextUtils.isEmpty(answer)){
				hideResult();
			}else{
				if(answer.equals(rightAnswers)){
					hideResult();
				}else{
					if(typeId!=7){
					    showResult();
					}else{
						hideResult();
					}
				}
			}
		}
	}

	/**
	 * Returns a getter that loads resId at its intrinsic size whatever source it is asked for.
	 */
	public Html.ImageGetter getImageGetterInstance(final int resId){
		 	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		 		@Override
		 		public Drawable getDrawable(String source) {
		 			Drawable drawable = null; 
		 			drawable = ExamView.this.getResources().getDrawable(resId);
		 			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		 			return drawable;  
		 		}
		 	};
		 	return imgGetter;
		}
}
