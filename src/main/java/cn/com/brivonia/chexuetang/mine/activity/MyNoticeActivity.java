/*
 * Shows the user's notices in a ListView with an empty-state panel. initViews runs once the
 * subclass has bound the four views. It sets the title, attaches an adapter over the still-empty
 * list with the panel shown, and asks the presenter for the list with only a header map. The
 * answer arrives through onLoginSucc as JSON, which is parsed, appended to the shared list and
 * displayed. The other SettingView callbacks do nothing here.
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
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.mine.adapter.MyNoticeListAdapter;
import cn.com.brivonia.chexuetang.mine.bean.MyNoticeModel;
import cn.com.brivonia.chexuetang.mine.presenter.NoticePresenter;
import cn.com.brivonia.chexuetang.mine.view.SettingView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * My notices and results: the replies the user has received (v3/user/notice, through
 * NoticePresenter), one per row, or the empty view.
 */
public class MyNoticeActivity extends BaseActivity2<NoticePresenter> implements SettingView, View.OnClickListener {
    ImageView title_img_back;
    TextView title_bar_name;
    ListView lv_notice;
    LinearLayout rl_no_data;

    private Context context;
    /**
     * Accumulates every parsed answer and is never cleared, so a second answer adds to the rows
     * already shown.
     */
    private final List<MyNoticeModel.DataDTO> notices = new ArrayList<>();

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter(this);
    }

    protected void initViews() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("我的消息");
        title_img_back.setOnClickListener(this);
        lv_notice.setAdapter(new MyNoticeListAdapter(context, notices));
        // The panel is visible at first, since the list stays empty until the answer arrives.
        rl_no_data.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
        presenter.getNoticeList(GetMapParams.getHeaderMap(null, context));
    }

    /** The notice list's answer: the JSON text of a MyNoticeModel. */
    @Override
    public void onLoginSucc(String data) {
        notices.addAll(new Gson().fromJson(data, MyNoticeModel.class).getData());
        // A fresh adapter is built for each answer, and the panel is hidden once at least one
        // notice exists.
        lv_notice.setAdapter(new MyNoticeListAdapter(context, notices));
        rl_no_data.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRemoveUserSuccess(String rtn) {
    }

    @Override
    public void onGetVersionSuccess(VersionModel versionModel) {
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
