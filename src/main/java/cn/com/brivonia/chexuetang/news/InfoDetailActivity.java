/*
 * Shows one news item passed in as a serialized HotPointListModel under the "bean" extra. Its
 * title and creation time go into text views and its HTML body into a WebView. initViews runs once
 * the view fields are bound, wires the back button, then calls initData. getNewContent rewrites
 * every img tag so pictures fit the screen width before the HTML is loaded.
 */
package cn.com.brivonia.chexuetang.news;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.HotPointListModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InfoDetailActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;

    ImageView title_img_back;
    TextView title_bar_name;

    TextView info_title;
    TextView info_time;
    WebView info_content;


    private HotPointListModel hotPointListModel;

    private String content_id;

    @Override
    protected void loadData() {
        
    }

    @Override
    protected void initViews() {
        this.context = this;
        setStatusBarBg(R.color.exam_blue);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // initData dereferences this right away, so the launching intent must carry a
        // HotPointListModel under the "bean" key.
        hotPointListModel = (HotPointListModel) getIntent().getExtras().getSerializable("bean");

        initView();
        initData(hotPointListModel);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {

        title_bar_name.setText("");
        title_img_back.setOnClickListener(this);


    }

    private void initData(HotPointListModel hotPointListModel) {

        info_title.setText(hotPointListModel.getTitle());
        info_time.setText(hotPointListModel.getCreateTime());
        WebSettings settings = info_content.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // A null base URL with UTF-8 text/html renders the rewritten body directly. JavaScript is
        // enabled, so scripts inside the content will run.
        info_content.loadDataWithBaseURL(null, getNewContent(hotPointListModel.getContent()), "text/html", "UTF-8", null);

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; tapping it closes the activity.
        switch (view.getId()){
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    // 让正文中的图片适应屏幕宽度
    private String getNewContent(String htmltext){
        // Parsing is wrapped so that any exception returns the original HTML untouched. The page
        // still shows, just without resized images.
        try {
            Document doc= Jsoup.parse(htmltext);
            Elements elements=doc.getElementsByTag("img");
            for (Element element : elements) {
                // For example, an img with style="width:800px" ends up with width 90%, height auto
                // and an empty style. Clearing style matters because inline CSS would otherwise
                // win over the width and height attributes.
                element.attr("width","90%").attr("height","auto").attr("style","");
            }

            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }

    }


}
