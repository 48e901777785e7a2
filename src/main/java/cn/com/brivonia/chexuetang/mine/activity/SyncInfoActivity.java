/*
 * Shows the current user's profile and offers a button that sends the user back to login once a
 * server-side sync has succeeded. On start it builds one header map and asks the presenter for
 * both the profile and the sync. The profile reply fills the text fields and the photo, and the
 * sync replies set or clear isSuccess. The sync button reads that flag, so what it does depends on
 * which reply has arrived by the time it is tapped.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.SyncUserBean;
import cn.com.brivonia.chexuetang.mine.presenter.SyncAcPresenter;
import cn.com.brivonia.chexuetang.mine.view.SyncAcView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import com.bumptech.glide.Glide;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SyncInfoActivity extends BaseActivity2<SyncAcPresenter> implements SyncAcView {

    ImageView title_img_back, image_photo_collect;
    TextView tv_name, tv_sex, tv_idCard, tv_phone, tv_school, tv_carType;
    Button btn_sync;

    private Context context;
    /**
     * False until onSyncInfoSuccess runs, and onSyncFail resets it, so the latest sync reply
     * decides what the button does.
     */
    private boolean isSuccess;

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.white);
        // context must be set before loadData, because getInfo builds the header from it.
        context = this;
        setListener();
        loadData();
    }

    @Override
    protected void setListener() {
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success it posts MessageEvent(EXIT_LOGIN), the same event sent on logout, then opens
                // login without finishing this screen.
                if (isSuccess){
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));
                    UIManager.turnToAct(context, LoginActivity_.class);
                }else {
                    showToast(SyncInfoActivity.this,"同步失败");
                }

            }
        });

    }

    @Override
    protected void loadData() {
        getInfo();
    }

    private void getInfo() {
        Map<String, String> headerMap = GetMapParams.getHeaderMap(null, context);
        // Both requests share one header map and are sent back to back; nothing here orders their
        // replies.
        presenter.getUserInfo(headerMap);
        presenter.syncUserInfo(headerMap);
    }

    @Override
    public SyncAcPresenter createPresenter() {
        return new SyncAcPresenter(this);
    }

    @Override
    public void onGetUserInfoSuccess(SyncUserBean userBean) {
        // The photo value is passed to Glide unchanged and loaded into image_photo_collect.
        Glide.with(context).load(userBean.getPhoto()).into(image_photo_collect);
        tv_name.setText(userBean.getReal_name());
        tv_phone.setText(userBean.getPhone());
        tv_carType.setText(userBean.getLicence_title());
        tv_idCard.setText(userBean.getIdcard());
        tv_school.setText(userBean.getJiaxiao_name());
        // Sex code 1 shows 男, 2 shows 女, and any other value, including 0, shows 保密.
        if (userBean.getSex()==1){
            tv_sex.setText("男");
        }else if (userBean.getSex()==2){
            tv_sex.setText("女");
        }else {
            tv_sex.setText("保密");
        }
    }

    @Override
    public void onSyncInfoSuccess(String result) {
        isSuccess = true;
    }

    @Override
    public void onSyncFail(String msg) {
        isSuccess = false;
    }
}
