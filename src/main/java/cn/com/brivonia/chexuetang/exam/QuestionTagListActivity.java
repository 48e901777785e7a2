/*
 * Shows a list of practice categories for one subject. When one is tapped, it fetches every
 * question id in that category and opens the exam screen on them. The launching intent's subjectId
 * and typeId pick the mode: typeId 1 loads tags, and typeId 2 loads course chapters, storing each
 * chapter's name and id in a QuestionTagBean so both modes feed the same list adapter. A tap sends
 * the item's id as "tags" or "chapter_id" to the question endpoint, and the returned ids are
 * joined into the next activity's bundle. A banner ad is added below unless the user's licence id
 * is 7.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.WrongListAdapter;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.BannerAdListener;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.exam.bean.QuestionIdBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionIdEntry;
import cn.com.brivonia.chexuetang.exam.bean.QuestionTagBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jz.myad.jzadlibrary.JzBannerAD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionTagListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private ImageView title_img_back;
    private TextView title_bar_name;
    private ListView exam_wrong_list;
    private Gson gson;
    private List<QuestionTagBean> list;
    /**
     * 当前科目标识
     */
    private int subjectId;
    /**
     * 1 for special practice, 2 for knowledge points; set once in initViews and read again on
     * every item tap to choose which request parameter carries the item id.
     */
    private int typeId;
    private ViewGroup bannerContainer;
    /**
     * The banner currently shown; replaced by getBanner and destroyed in onDestroy.
     */
    JzBannerAD bannerAd;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exam_wrong_list);
        setStatusBarBg(R.color.exam_blue);
        gson = new Gson();
        list = new ArrayList<>();
        // The activity must be started with extras, otherwise the getInt calls below throw; a
        // missing key reads as 0.
        Bundle bundle = getIntent().getExtras();
        subjectId = bundle.getInt("subjectId");
        typeId = bundle.getInt("typeId");
        exam_wrong_list = (ListView) findViewById(R.id.exam_wrong_list);
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        // Any typeId other than 1 or 2 leaves the title unset and starts no request, so the list
        // stays empty.
        switch (typeId) {
            case 1:
                //专项练习
                title_bar_name.setText(R.string.string_special);
                getTagList();
                break;
            case 2:
                //知识要点
                title_bar_name.setText(R.string.string_knowledge);
                getCourseFrame("" + subjectId);
                break;
        }
        // Must be found before getBanner runs, because getBanner adds the ad view into this
        // container.
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        if(UserBean.getLicenceId(context) != 7){
            getBanner().loadAD();
        }
    }

    /**
     * Builds a fresh banner on every call, first removing and destroying any earlier one so two ad
     * views never stack in the container. The listener gets the container at construction but the
     * ad only afterwards, since the ad itself needs the listener to be created.
     */
    private JzBannerAD getBanner() {
        if (bannerAd != null) {
            bannerContainer.removeView(bannerAd.getBv());
            bannerAd.destroy();
        }
        BannerAdListener adListener = new BannerAdListener(bannerContainer);
        bannerAd = new JzBannerAD(this, "YOUR_AD_APP_ID", "YOUR_BANNER_AD_ID", adListener);
        adListener.setBv(bannerAd);
        bannerAd.setRefresh(30);
        View adv = bannerAd.getBv();
        bannerContainer.addView(adv, getUnifiedBannerLayoutParams());
        return bannerAd;
    }


    @Override
    protected void onDestroy() {
        // Releases the banner before the activity's own teardown; nulling the field leaves no
        // reference to the destroyed ad.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        title_img_back.setOnClickListener(this);
        exam_wrong_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }

    }

    /**
     * Posts the subject id and parses the body directly as a JSON array of QuestionTagBean; each
     * successful response replaces the list's adapter.
     */
    private void getTagList() {
        Map<String, String> params = GetMapParams.getMap();
        params.put("subject_id", "" + subjectId);//当前科目
        MyHttpUtil.post("v1/question/getTagList", params, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String bodyString) {

                // 解析返回的数据
                Type type = new TypeToken<ArrayList<QuestionTagBean>>() {
                }.getType();
                // An empty body makes Gson return null, and a body that is not a JSON array makes
                // it throw inside this callback.
                List<QuestionTagBean> temp = gson.fromJson(bodyString, type);

                WrongListAdapter adapter = new WrongListAdapter(context, temp);
                exam_wrong_list.setAdapter(adapter);
            }
        });

    }

    /**
     * 获取专项答题的习题ids
     * 参数包括 limit、page、subject_id和其他属性。
     *
     * @param attribute 属性名
     * @param value     属性值
     */
    private void getQuestionId(String attribute, String value) {
        Map<String, String> params = GetMapParams.getMap();
        params.put("subject_id", "" + subjectId);
        // 专项练习默认总是获取大量数据，通过设置分页参数的大小，实现获取数据功能。
        params.put("limit", "10000");
        params.put("page", "0");
        params.put(attribute, value);
        MyHttpUtil.post("v1/question/question", params, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String bodyString) {

                // Dismissed before any parsing so the dialog shown in onItemClick closes even when
                // a check below returns early; a null entry or a null or empty list opens nothing.
                dismissProgressDialog();
                QuestionIdEntry entry = gson.fromJson(bodyString, QuestionIdEntry.class);
                if (entry == null) return;
                List<QuestionIdBean> questionList = entry.list;
                if (questionList == null) return;
                if (questionList.size() <= 0) return;

                // Joins ids with commas and no trailing comma, e.g. ids 12, 40 and 7 give
                // "12,40,7".
                StringBuffer sb = new StringBuffer("");
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionIdBean bean = questionList.get(i);
                    if (i == questionList.size() - 1) {
                        sb.append(bean.question_id);
                    } else {
                        sb.append(bean.question_id).append(",");
                    }
                }

                Bundle bundle = new Bundle();
                //顺序答题标识号为0
                bundle.putInt("type", 0);
                bundle.putInt("subjectId", subjectId);
                //专项练习为1
                bundle.putInt("typeId", 1);
                bundle.putString("exam_ids", sb.toString());

                // The bundle always carries typeId 1, so a chapter tap in knowledge mode also
                // opens the exam screen in special-practice mode.
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
            }

            /**
             * 若请求失败，则隐藏进度条
             * @param errorCode 错误码
             */
            @Override
            public void codeIsNotZero(int errorCode) {
                // The base handling runs first, then the dialog from onItemClick is closed so it
                // does not stay up after an error code.
                super.codeIsNotZero(errorCode);
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // In both modes the adapter holds QuestionTagBean items, so the cast holds; in chapter
        // mode tag_id actually carries the course id.
        QuestionTagBean item = (QuestionTagBean) parent.getItemAtPosition(position);

        // Dismissed only inside getQuestionId's callbacks, on success, on a non-zero code or on a
        // request error.
        showProgressDialog();
        switch (typeId) {
            case 1:
                //专项练习绑定的标签id
                getQuestionId("tags", item.tag_id);
                break;
            case 2:
                //由标签id换成 章节的 id
                getQuestionId("chapter_id", item.tag_id);
                break;
        }
    }

    /**
     * 章节显示
     *
     * @param subject_id 科目id
     */
    private void getCourseFrame(String subject_id) {


        // The licence id is sent as a string, while the province, city, driving-school and user
        // ids are all fixed at "0".
        String licence = "" + UserBean.getLicenceId(context);

        Map<String, String> params = GetMapParams.getMap();
        /** 省驾校 */
        params.put("province_id", "0");
        /** 市驾校 */
        params.put("city_id", "0");
        /** 驾校 */
        params.put("jiaxiao_id", "0");
        /** 车型id */
        params.put("licence_id", licence);
        params.put("subject_id", subject_id);
        /** 登录用户 uid */
        params.put("uid", "0");

        MyHttpUtil.post("v2/course/frame", params, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String bodyString) {

                // An empty body leaves the list unchanged.
                if (MyTextUtils.isEmpty(bodyString)) return;
                try {

                    // Every element needs course_name and course_id; a missing key throws
                    // JSONException, which is only printed, so a single bad element means no
                    // adapter is set at all.
                    JSONArray jsonArray = new JSONArray(bodyString);
                    List<QuestionTagBean> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        QuestionTagBean bean = new QuestionTagBean();
                        bean.tag_name = jsonObject.getString("course_name");
                        bean.tag_id = jsonObject.getString("course_id");
                        array.add(bean);
                    }

                    WrongListAdapter adapter = new WrongListAdapter(context, array);
                    exam_wrong_list.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
