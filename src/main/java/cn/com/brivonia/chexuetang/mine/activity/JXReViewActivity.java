/*
 * Shows a learner's review progress for two subjects as four-step tracks. getReViewData posts the
 * user id and a seconds timestamp, parses the JSON reply into ReviewModel2 on the UI thread and
 * hands it to initSubjectView2. getStatus sends the study number through the presenter, whose
 * getReviewSuccess callback passes a ReviewModel to initSubjectView. Both renderers colour the
 * same widgets by a numeric status, reveal step labels by a success flag and write a minutes hint.
 * The widget fields are assigned by the subclass before it calls initViews.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.WebViewActivity_;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.ReviewModel;
import cn.com.brivonia.chexuetang.mine.bean.ReviewModel2;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.ReviewPresenter;
import cn.com.brivonia.chexuetang.mine.view.ReViewView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JXReViewActivity extends BaseActivity2<ReviewPresenter> implements ReViewView {

    /**
     * Set to this activity in initViews; getReViewData, getStatus and the link click handler all
     * read it, so they depend on initViews having run first.
     */
    private Context context;

    /**
     * None of these widget fields is assigned in this class; the generated subclass assigns each
     * of them from the layout and only then calls initViews.
     */
    TextView text_one_1;
    TextView tv_rV_url;
    TextView tv_explain;
    /**
     * The renderers only ever set these labels to VISIBLE, one per reached step, so rendering
     * again never hides a label that was shown earlier.
     */
    TextView tv_re_one_1,tv_re_one_2,tv_re_one_3,tv_re_one_4;
    TextView text_one_2;
    TextView tv_re_four_1,tv_re_four_2,tv_re_four_3,tv_re_four_4;
    TextView text_one_3;
    TextView text_one_4;
    TextView text_one_hint;
    TextView text_four_hint;
    TextView text_four_1;
    TextView text_four_2;
    TextView text_four_3;
    TextView text_four_4;
    TextView title_bar_name;
    ImageView image_one_1;
    ImageView image_one_2;
    ImageView image_one_3;
    ImageView image_four_1;
    ImageView image_four_2;
    ImageView image_four_3;
    ImageView title_img_back;

    /**
     * Runs once the widgets are bound. It sets the static text, wires the back and link clicks,
     * and then starts the network fetch, so the request goes out only after the widgets it will
     * update are assigned.
     */
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        // Must stay before setListener and getReViewData, because both read context.
        context = this;
        // The font tags colour the two key phrases red and the rest grey; the text gives the pass
        // mark as 8 study hours, or 360 minutes, which matches the figure hard-coded in the hints
        // below.
        tv_explain.setText(Html.fromHtml("<font color='#666666'>点击“</font><font color='#FF0000'>有效学时总览</font><font color='#666666'>”查看相应科目有效时长，" +
                "（1）大于等于8学时（等于360分钟）为合格；" +
                "（2）小于8学时，点击“课程”中的“学习课程”，继续观看视频。" +
                "当全部学完以后，可重复观看</font><font color='#FF0000'>已学习视频</font>" +
                "<font color='#666666'>，差多少看多少。</font>"));
        title_bar_name.setText(R.string.re_view_search);

        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setListener();
        getReViewData();
    }

    /**
     * Builds on the shared base params from GetMapParams, adds the user id and a timestamp, and
     * posts to the review path. OkHttp delivers the callbacks on a worker thread, so every toast
     * and widget update is posted with runOnUiThread.
     */
    private void getReViewData(){

        Map map = GetMapParams.getMap();
        map.put("user_id", UserModel.getUserModel(context).getUserid());
        // Whole Unix seconds as text; for example, 1700000000123 ms divided by 1000 becomes
        // "1700000000".
        map.put("time", (System.currentTimeMillis()/1000) + "");
        MyHttpUtil.post("v1/jiangxi/review",map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the same toast that the renderer shows for a missing
                // result.
                JXReViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(JXReViewActivity.this,"获取送审结果失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                // If reading the body throws, result stays null; Gson returns null for a null
                // string, and initSubjectView2 then shows the failure toast.
                try {
                    result =  response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String finalResult = result;
                JXReViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("-----kkk----->"+ finalResult);
                        ReviewModel2 reviewModel = null;
                        // A malformed body is caught here and leaves reviewModel null, so it ends
                        // in the failure toast instead of an exception on the UI thread.
                        try {
                            reviewModel = new Gson().fromJson(finalResult,ReviewModel2.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        initSubjectView2(reviewModel);
                    }
                });
            }
        });
    }

    /**
     * Opens the review platform page in WebViewActivity_, passing the page title and the url under
     * the keys "title" and "url" in a Bundle.
     */
    protected void setListener() {
        //送审平台地址
        tv_rV_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "送审平台");
                bundle.putString("url", "http://203.0.113.10:20034/studentCoaInfo");
                UIManager.turnToAct(context, WebViewActivity_.class, bundle);
            }
        });
    }

    /**
     * Starts the presenter-based query, whose result comes back through getReviewSuccess.
     */
    protected void loadData() {
        //送审查询结果
        getStatus();
    }

    /**
     * Renders a ReviewModel. A null model shows the failure toast, and a null subject block is
     * skipped so the other subject still renders. Status counts the reached steps: 1 colours step
     * 1, its connector and step 2; 2 also colours the second connector and step 3; 3 or more
     * colours the last connector and step 4. So status 2 leaves step 4 uncoloured.
     */
    private void initSubjectView(ReviewModel reviewModel) {
        if (reviewModel == null) {
            showToast(this,"获取送审结果失败");
            return;
        }
        ReviewModel.SubjectBean subject1 = reviewModel.getSubject1();
        if (subject1 != null) {
            int status = subject1.getStatus();
            if(status > 0){
                text_one_1.setBackgroundResource(R.drawable.text_bg_1);
                image_one_1.setBackgroundResource(R.drawable.line_view_1);
                text_one_2.setBackgroundResource(R.drawable.text_bg_2);
                if (status > 1){
                    image_one_2.setBackgroundResource(R.drawable.line_view_2);
                    text_one_3.setBackgroundResource(R.drawable.text_bg_3);
                    if (status > 2){
                        image_one_3.setBackgroundResource(R.drawable.line_view_3);
                        text_one_4.setBackgroundResource(R.drawable.text_bg_4);
                    }
                }
            }
            // Success "1" shows one label per reached step, with both final labels shown at status
            // 3. Success "0" instead sets the third label to read failed and shows it at any
            // status. Any other value, including null, leaves the labels unchanged.
            if ("1".equals(subject1.getSuccess())){
                if (status > 0){
                    tv_re_one_1.setVisibility(View.VISIBLE);
                    if (status > 1){
                        tv_re_one_2.setVisibility(View.VISIBLE);
                        if (status > 2){
                            tv_re_one_3.setVisibility(View.VISIBLE);
                            tv_re_one_4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else if ("0".equals(subject1.getSuccess())){
                tv_re_one_3.setText("失败");
                tv_re_one_3.setVisibility(View.VISIBLE);
            }
            // The hint shows the fixed 360-minute target, then the subject's valid, still-needed
            // and already made-up minutes, each in red.
            text_one_hint.setText(Html.fromHtml("提示：目标有效学时<font color='#FF0000'>" +360 + "</font>分钟"+
                    ",当前有效学时<font color='#FF0000'>"+subject1.getValid()+"</font>分钟，需补学时<font color='#FF0000'>"+
                    subject1.getNeed()+"</font>分钟，已补学时<font color='#FF0000'>"+subject1.getAppend()+"</font>分钟。"));
        }
        // Subject four follows the same status and success rules on the _four_ widgets and its own
        // hint.
        ReviewModel.SubjectBean subject4 = reviewModel.getSubject4();
        if (subject4 != null) {
            int status = subject4.getStatus();
            if(status > 0){
                text_four_1.setBackgroundResource(R.drawable.text_bg_1);
                image_four_1.setBackgroundResource(R.drawable.line_view_1);
                text_four_2.setBackgroundResource(R.drawable.text_bg_2);
                if (status > 1){
                    image_four_2.setBackgroundResource(R.drawable.line_view_2);
                    text_four_3.setBackgroundResource(R.drawable.text_bg_3);
                    if (status > 2){
                        image_four_3.setBackgroundResource(R.drawable.line_view_3);
                        text_four_4.setBackgroundResource(R.drawable.text_bg_4);
                    }
                }
            }
            if ("1".equals(subject4.getSuccess())){
                if (status > 0){
                    tv_re_four_1.setVisibility(View.VISIBLE);
                    if (status > 1){
                        tv_re_four_2.setVisibility(View.VISIBLE);
                        if (status > 2){
                            tv_re_four_3.setVisibility(View.VISIBLE);
                            tv_re_four_4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else if ("0".equals(subject4.getSuccess())){
                tv_re_four_3.setText("失败");
                tv_re_four_3.setVisibility(View.VISIBLE);
            }
            text_four_hint.setText(Html.fromHtml("提示：目标有效学时<font color='#FF0000'>" +360 + "</font>分钟"+
                    ",当前有效学时<font color='#FF0000'>"+subject4.getValid()+"</font>分钟，需补学时<font color='#FF0000'>"+
                    subject4.getNeed()+"</font>分钟，已补学时<font color='#FF0000'>"+subject4.getAppend()+"</font>分钟。"));
        }
    }

    /**
     * Applies the same rendering as initSubjectView to the ReviewModel2 shape, where the subjects
     * sit under result as part1 and part4. Here the hint uses remain and learned for the needed
     * and made-up minutes. A null model and a null result both end in the failure toast.
     */
    private void initSubjectView2(ReviewModel2 reviewModel) {
        if (reviewModel == null) {
            showToast(this,"获取送审结果失败");
            return;
        }
        ReviewModel2.ResultBean result = reviewModel.getResult();
        if (result== null) {
            showToast(this,"获取送审结果失败");
            return;
        }
        ReviewModel2.ResultBean.Part1Bean part1 = result.getPart1();
        if (part1 != null) {
            int status = part1.getStatus();
            if(status > 0){
                text_one_1.setBackgroundResource(R.drawable.text_bg_1);
                image_one_1.setBackgroundResource(R.drawable.line_view_1);
                text_one_2.setBackgroundResource(R.drawable.text_bg_2);
                if (status > 1){
                    image_one_2.setBackgroundResource(R.drawable.line_view_2);
                    text_one_3.setBackgroundResource(R.drawable.text_bg_3);
                    if (status > 2){
                        image_one_3.setBackgroundResource(R.drawable.line_view_3);
                        text_one_4.setBackgroundResource(R.drawable.text_bg_4);
                    }
                }
            }
            // Example: status 2 with success "1" shows the first two labels; with success "0",
            // steps 1 to 3 are still coloured but only the third label appears, reading failed.
            if ("1".equals(part1.getSuccess())){
                if (status > 0){
                    tv_re_one_1.setVisibility(View.VISIBLE);
                    if (status > 1){
                        tv_re_one_2.setVisibility(View.VISIBLE);
                        if (status > 2){
                            tv_re_one_3.setVisibility(View.VISIBLE);
                            tv_re_one_4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else if ("0".equals(part1.getSuccess())){
                tv_re_one_3.setText("失败");
                tv_re_one_3.setVisibility(View.VISIBLE);
            }
            text_one_hint.setText(Html.fromHtml("提示：目标有效学时<font color='#FF0000'>" +360 + "</font>分钟"+
                    ",当前有效学时<font color='#FF0000'>"+part1.getValid()+"</font>分钟，需补学时<font color='#FF0000'>"+
                    part1.getRemain()+"</font>分钟，已补学时<font color='#FF0000'>"+part1.getLearned()+"</font>分钟。"));
        }

        // A missing part4 leaves the subject-four track untouched, while anything already rendered
        // for part1 stays.
        ReviewModel2.ResultBean.Part4Bean part4 = result.getPart4();
        if (part4 != null) {
            int status = part4.getStatus();
            if(status > 0){
                text_four_1.setBackgroundResource(R.drawable.text_bg_1);
                image_four_1.setBackgroundResource(R.drawable.line_view_1);
                text_four_2.setBackgroundResource(R.drawable.text_bg_2);
                if (status > 1){
                    image_four_2.setBackgroundResource(R.drawable.line_view_2);
                    text_four_3.setBackgroundResource(R.drawable.text_bg_3);
                    if (status > 2){
                        image_four_3.setBackgroundResource(R.drawable.line_view_3);
                        text_four_4.setBackgroundResource(R.drawable.text_bg_4);
                    }
                }
            }
            if ("1".equals(part4.getSuccess())){
                if (status > 0){
                    tv_re_four_1.setVisibility(View.VISIBLE);
                    if (status > 1){
                        tv_re_four_2.setVisibility(View.VISIBLE);
                        if (status > 2){
                            tv_re_four_3.setVisibility(View.VISIBLE);
                            tv_re_four_4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else if ("0".equals(part4.getSuccess())){
                tv_re_four_3.setText("失败");
                tv_re_four_3.setVisibility(View.VISIBLE);
            }
            text_four_hint.setText(Html.fromHtml("提示：目标有效学时<font color='#FF0000'>" +360 + "</font>分钟"+
                    ",当前有效学时<font color='#FF0000'>"+part4.getValid()+"</font>分钟，需补学时<font color='#FF0000'>"+
                    part4.getRemain()+"</font>分钟，已补学时<font color='#FF0000'>"+part4.getLearned()+"</font>分钟。"));
        }
    }

    /**
     * 按学员编号获取送审查询结果
     */
    private void getStatus() {
        // Only the study number is sent as a parameter. getHeaderMap is then handed the same
        // params map along with context.
        Map<String, String> getPushParams = new HashMap<>();
        getPushParams.put("stunum", UserModel.getUserModel(context).getStudy_no());
        Map<String, String> headerParams = GetMapParams.getHeaderMap(getPushParams, context);
        presenter.getReviewData(getPushParams, headerParams);

    }

    /**
     * Passes this activity as the ReViewView, so the presenter can deliver its result to
     * getReviewSuccess.
     */
    @Override
    public ReviewPresenter createPresenter() {
        return new ReviewPresenter(this);
    }
    //送审查询结果回调
    @Override
    public void getReviewSuccess(ReviewModel result) {
        // Presenter results go to the ReviewModel renderer; the direct HTTP path uses
        // initSubjectView2 instead.
        initSubjectView(result);
    }

}
