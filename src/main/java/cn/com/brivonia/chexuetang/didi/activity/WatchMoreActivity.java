/*
 * Shows a grid of the videos in a DiTitleModel passed as the serializable extra "model", under a
 * fixed title bar whose back button finishes the screen. Tapping a grid item opens
 * VeriPlayerActivity_, passing the tapped DiVideoModel under the key "bean".
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.adapter.DiNewDriverMoreAdapter;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.manager.UIManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_watch_more)
public class WatchMoreActivity extends BaseActivity2 {

    private Context context;
    private DiTitleModel model;

    @ViewById
    TextView title_bar_name;
    @ViewById
    ImageView title_img_back;
    @ViewById
    GridView gv_more_video;

    @AfterViews
    public void afterViews() {
        this.context = this;
        setStatusBarBg(R.color.exam_blue);
        // afterViews needs this extra, because the grid's adapter is built from the model's course
        // list just below.
        model = (DiTitleModel) getIntent().getExtras().getSerializable("model");
        title_bar_name.setText("新手驾到");
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchMoreActivity.this.finish();
            }
        });

        DiNewDriverMoreAdapter adapter = new DiNewDriverMoreAdapter(context,model.getCourse_list());
        gv_more_video.setAdapter(adapter);
        gv_more_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so this cast holds only while
                // DiNewDriverMoreAdapter returns DiVideoModel items. This local variable hides the
                // model field.
                DiVideoModel model = (DiVideoModel) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", model);
                UIManager.turnToAct(context, VeriPlayerActivity_.class, bundle);
            }
        });

    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
