/*
 * Screen that fetches the course frame for the user's licence through EwmPresenter and lists every
 * video of every chapter in one ListView. It shows an empty-state layout when no videos arrive.
 * initViews calls loadData, and the presenter reports back through onGetEwmVideoSuccess.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.mine.adapter.EwmAdapter;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.EwmPresenter;
import cn.com.brivonia.chexuetang.mine.view.EwmView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * QR-code zone ("二维码专区"): the videos of the user's licence from v3/course/getCourseFrame, all
 * chapters in one list.
 */
public class EWMActivity extends BaseActivity2<EwmPresenter> implements EwmView, View.OnClickListener {
    ImageView title_img_back;
    TextView title_bar_name;
    ListView lv_ewm_video;
    LinearLayout rl_no_data;

    private Context context;

    @Override
    public EwmPresenter createPresenter() {
        return new EwmPresenter(this);
    }

    protected void initViews() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("二维码专区");
        title_img_back.setOnClickListener(this);
        loadData();
    }

    /**
     * Parameters start from the shared map plus licence_id from the stored user; the header map is
     * built with a null first argument.
     */
    protected void loadData() {
        Map<String, String> params = GetMapParams.getMap();
        params.put("licence_id", "" + UserModel.getUserModel(context).getLicence_id());
        presenter.getEwmSource(params, GetMapParams.getHeaderMap(null, context));
    }

    @Override
    public void onGetEwmVideoSuccess(DiResultModel model) {
        // Flattens chapters in order: two chapters holding 3 and 2 videos give 5 rows. A null
        // model, null course list or null chapter list adds nothing instead of throwing.
        List<DiVideoModel> videos = new ArrayList<>();
        if (model != null && model.getCourse() != null) {
            for (DiTitleModel title : model.getCourse()) {
                if (title.getCourse_list() != null) {
                    videos.addAll(title.getCourse_list());
                }
            }
        }
        // A new adapter is set on every callback, so a second load replaces the list rather than
        // appending to it.
        rl_no_data.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        lv_ewm_video.setAdapter(new EwmAdapter(context, videos));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }
    }
}
