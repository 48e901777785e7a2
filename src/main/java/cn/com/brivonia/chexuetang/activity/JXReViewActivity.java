/*
 * Shows the user's review progress for two subjects, part1 and part4. loadData posts the user id
 * to the review endpoint, and Gson parses the JSON reply into a JxReViewResult. initSubjectView
 * then paints both rows the same way: a stage counter highlights step boxes and connectors from
 * left to right, a success flag reveals result labels, and a hint line lists the minute figures.
 * Tapping the link label opens the platform page in WebViewActivity_.
 */
package cn.com.brivonia.chexuetang.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.bean.JxReViewBean;
import cn.com.brivonia.chexuetang.bean.JxReViewResult;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.google.gson.Gson;

import java.util.Map;

public class JXReViewActivity extends BaseActivity {
	/**
	 * Set to this activity in initViews and used as the Context for the HTTP callback and for page
	 * navigation.
	 */
	private Context context;
	/**
	 * Read once from the stored user profile in initViews and sent as user_id in the review
	 * request.
	 */
	private String userId;
	
	/**
	 * Step boxes 1-4 of the part1 progress row; initSubjectView swaps their backgrounds as stages
	 * are reached.
	 */
	private TextView text_one_1;
	private TextView text_one_2;
	private TextView text_one_3;
	private TextView text_one_4;
	private TextView text_one_hint;

	/**
	 * Connectors between the part1 step boxes; connector n is lit together with box n+1.
	 */
	private ImageView image_one_1;
	private ImageView image_one_2;
	private ImageView image_one_3;
	
	/**
	 * Same row layout for part4, driven by result.part4.
	 */
	private TextView text_four_1;
	private TextView text_four_2;
	private TextView text_four_3;
	private TextView text_four_4;
	private TextView text_four_hint;
	
	private ImageView image_four_1;
	private ImageView image_four_2;
	private ImageView image_four_3;
	private TextView tv_rv_url;
	private TextView tv_explain;
	/**
	 * Result labels under the part1 steps, hidden until initSubjectView reveals them; label 3
	 * doubles as the failure label.
	 */
	private TextView tv_re_one_1;
	private TextView tv_re_one_2;
	private TextView tv_re_one_3;
	private TextView tv_re_one_4;
	private TextView tv_re_four_1;
	private TextView tv_re_four_2;
	private TextView tv_re_four_3;
	private TextView tv_re_four_4;
	private TextView jx_tv_title;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_web_view);
		setStatusBarBg(R.color.exam_blue);
		context = this;
		// Read here, before the request in loadData runs, so the request carries the stored id.
		userId = UserBean.getUserBean(this).user_id;
		text_one_1 = (TextView) findViewById(R.id.text_one_1);
		text_one_2 = (TextView) findViewById(R.id.text_one_2);
		text_one_3 = (TextView) findViewById(R.id.text_one_3);
		text_one_4 = (TextView) findViewById(R.id.text_one_4);
		text_one_hint = (TextView) findViewById(R.id.text_one_hint);

		image_one_1 = (ImageView) findViewById(R.id.image_one_1);
		image_one_2 = (ImageView) findViewById(R.id.image_one_2);
		image_one_3 = (ImageView) findViewById(R.id.image_one_3);

		text_four_1 = (TextView) findViewById(R.id.text_four_1);
		text_four_2 = (TextView) findViewById(R.id.text_four_2);
		text_four_3 = (TextView) findViewById(R.id.text_four_3);
		text_four_4 = (TextView) findViewById(R.id.text_four_4);
		text_four_hint = (TextView) findViewById(R.id.text_four_hint);

		image_four_1 = (ImageView) findViewById(R.id.image_four_1);
		image_four_2 = (ImageView) findViewById(R.id.image_four_2);
		image_four_3 = (ImageView) findViewById(R.id.image_four_3);
		tv_rv_url = (TextView) findViewById(R.id.tv_rV_url);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		tv_re_one_1 = (TextView) findViewById(R.id.tv_re_one_1);
		tv_re_one_2 = (TextView) findViewById(R.id.tv_re_one_2);
		tv_re_one_3 = (TextView) findViewById(R.id.tv_re_one_3);
		tv_re_one_4 = (TextView) findViewById(R.id.tv_re_one_4);
		tv_re_four_1 = (TextView) findViewById(R.id.tv_re_four_1);
		tv_re_four_2 = (TextView) findViewById(R.id.tv_re_four_2);
		tv_re_four_3 = (TextView) findViewById(R.id.tv_re_four_3);
		tv_re_four_4 = (TextView) findViewById(R.id.tv_re_four_4);
		jx_tv_title = (TextView) findViewById(R.id.jx_tv_title);

		// Html.fromHtml applies the font colours, so the highlighted phrases appear in red within
		// grey text.
		tv_explain.setText(Html.fromHtml("<font color='#666666'>&nbsp;点击“</font><font color='#FF0000'>有效学时总览</font><font color='#666666'>”查看相应科目有效时长<br/>（1）大于等于8学时（等于360分钟）为合格；<br/>（2）小于8学时，点击“课程”“我的电子教学日志”进入下面的时长列表“</font><font color='#FF0000'>重新学习</font><font color='#666666'>”，差多少看多少。</font>"));
		jx_tv_title.setText(Html.fromHtml("<font color='#666666'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;看完视频后的</font><font color='#FF0000'>第二天</font><font color='#666666'>请点击下方链接查询学时是否合格；</font>"));

		// 左上角文字
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText(R.string.re_view_search);

		// 返回键
		findViewById(R.id.title_img_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void setListener() {
		// 跳转到送审平台
		tv_rv_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the page title and address to WebViewActivity_ under the keys title and
				// url.
				Bundle b=new Bundle();
				b.putString("title", "送审平台");
				b.putString("url", "http://203.0.113.10:20034/stuLogin");
				UIManager.turnToAct(context, WebViewActivity_.class, b);
			}
		});
	}

	@Override
	protected void loadData() {
		// 加载数据
		getStatus();
	}

	/**
	 * Paints both rows from the parsed reply. A null result means parsing gave nothing, so only a
	 * toast is shown and no view changes. Each part is skipped when it is absent. Views are only
	 * ever set, never reset, so calling this again cannot dim a row that is already lit.
	 */
	private void initSubjectView(JxReViewResult result){
		if(result==null){
			showToast(this, "获取送审结果失败");
			return;
		}
		
		JxReViewBean one=result.part1;
		if(one!=null){
			int statua=one.status;
			// The nested tests make each stage include the ones before it. For example, status 2
			// lights boxes 1-3 and connectors 1-2, and leaves connector 3 and box 4 at their
			// layout default. Status 0 or below changes nothing.
			if(statua>0){
				text_one_1.setBackgroundResource(R.drawable.text_bg_1);
				image_one_1.setBackgroundResource(R.drawable.line_view_1);
				text_one_2.setBackgroundResource(R.drawable.text_bg_2);
				if(statua>1){
					image_one_2.setBackgroundResource(R.drawable.line_view_2);
					text_one_3.setBackgroundResource(R.drawable.text_bg_3);
					if(statua>2){
						image_one_3.setBackgroundResource(R.drawable.line_view_3);
						text_one_4.setBackgroundResource(R.drawable.text_bg_4);
					}
				}
			}
			// success is compared as a string, so a missing flag matches neither branch and leaves
			// every result label hidden.
			if("1".equals(one.success)){
				// On success the labels follow status, and labels 3 and 4 appear together once
				// status passes 2. For example, status 3 shows all four labels and status 1 shows
				// only the first.
				if(statua>0){
					tv_re_one_1.setVisibility(View.VISIBLE);
					if(statua>1){
						tv_re_one_2.setVisibility(View.VISIBLE);
						if(statua>2){
							tv_re_one_3.setVisibility(View.VISIBLE);
							tv_re_one_4.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if("0".equals(one.success)){
				tv_re_one_3.setText("失败");
				tv_re_one_3.setVisibility(View.VISIBLE);
			}
			// The four figures are concatenated as they are into red spans: the target minutes,
			// current valid minutes, minutes still needed and minutes already made up.
			text_one_hint.setText(Html.fromHtml("提示：目标有效学时<font color='#FF0000'>"+one.total+"</font>分钟,当前有效学时<font color='#FF0000'>"+one.valid+"</font>分钟，需补学时<font color='#FF0000'>"+one.remain+"</font>分钟，已补学时<font color='#FF0000'>"+one.learned+"</font>分钟。"));
		}
		
		// part4 follows exactly the same rules as part1, applied to its own views.
		JxReViewBean four=result.part4;
		if(four!=null){
			int status=four.status;
			if(status>0){
				text_four_1.setBackgroundResource(R.drawable.text_bg_1);
				image_four_1.setBackgroundResource(R.drawable.line_view_1);
				text_four_2.setBackgroundResource(R.drawable.text_bg_2);
				if(status>1){
					image_four_2.setBackgroundResource(R.drawable.line_view_2);
					text_four_3.setBackgroundResource(R.drawable.text_bg_3);
					if(status>2){
						image_four_3.setBackgroundResource(R.drawable.line_view_3);
						text_four_4.setBackgroundResource(R.drawable.text_bg_4);
					}
				}
			}
			if("1".equals(four.success)){
				if(status>0){
					tv_re_four_1.setVisibility(View.VISIBLE);
					if(status>1){
						tv_re_four_2.setVisibility(View.VISIBLE);
						if(status>2){
							tv_re_four_3.setVisibility(View.VISIBLE);
							tv_re_four_4.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if("0".equals(four.success)){
				tv_re_four_3.setText("失败");
				tv_re_four_3.setVisibility(View.VISIBLE);
			}
			text_four_hint.setText(Html.fromHtml("提示：目标有效学时<font color='#FF0000'>"+four.total+"</font>分钟,当前有效学时<font color='#FF0000'>"+four.valid+"</font>分钟，需补学时<font color='#FF0000'>"+four.remain+"</font>分钟，已补学时<font color='#FF0000'>"+four.learned+"</font>分钟。"));
		}
	}
	// 请求数据
	private void getStatus() {
		// Shown before posting; each of the three callback paths below dismisses it, so any new
		// path must dismiss it too.
		showProgressDialog();
		// GetMapParams supplies the base parameter map, and user_id is added on top of it.
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", userId);
		MyHttpUtil.post("v1/jiangxi/review", params, new MyCallBack(context) {
			protected void accessNetworkSuccess(String response) {
				dismissProgressDialog();
				Gson gson=new Gson();
				// The whole response body is mapped onto JxReViewResult; Gson returns null for an
				// empty body, which initSubjectView reports as a failure.
				JxReViewResult result=gson.fromJson(response, JxReViewResult.class);
				initSubjectView(result);
			}
			
			@Override
			public void codeIsNotZero(int code) {
				// The parent handling runs first and then the dialog is closed; neither row is
				// repainted on a non-zero code.
				super.codeIsNotZero(code);
				dismissProgressDialog();
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or callback errors leave the rows unchanged; only the dialog is closed
				// after the parent handling.
				super.onError(ex, isOnCallback);
				dismissProgressDialog();
			}
		});
	}


}
