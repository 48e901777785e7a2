/*
 * Lets the user log out or delete their account. afterView runs once the views are bound and sets
 * the title. It wires the back button, a delete row that asks for confirmation before calling
 * presenter.removeUser, and a logout button that calls presenter.loginOut, both with headers from
 * GetMapParams.getHeaderMap(null, context). The SettingView callbacks clear the stored user data,
 * post EXIT_LOGIN on the default EventBus and finish the screen.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.SettingPresenter;
import cn.com.brivonia.chexuetang.mine.view.SettingView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import org.greenrobot.eventbus.EventBus;

public class RemoveUserActivity extends BaseActivity2<SettingPresenter> implements SettingView {

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(RemoveUserActivity.this);
    }

    /**
     * Set in afterView; the callbacks below read it, so they depend on afterView having run.
     */
    private Context context;
    /**
     * Not private, so that RemoveUserActivity_ can assign these widgets before calling afterView.
     */
    Button exit_btn;
    ImageView title_img_back;
    TextView title_bar_name;

    LinearLayout layout_remove_user;

    public void afterView() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("注销账号");
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Deletion is requested only from the dialog's "注销" button. The dialog is not cancelable,
        // so a back press or an outside touch does not dismiss it.
        layout_remove_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SYDialog.Builder(RemoveUserActivity.this)
                        .setTitle("温馨提示")
                        .setContent("账号注销后，不可恢复，请谨慎操作。是否确认要注销账号？")
                        .setCancelable(false)
                        .setPositiveButton("不注销", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog iDialog) {
                                iDialog.dismiss();
                            }
                        })
                        .setNegativeButton("注销", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog iDialog) {
                                iDialog.dismiss();
                                // 账号注销
                                presenter.removeUser(GetMapParams.getHeaderMap(null, context));
                            }
                        })
                        .show();
            }
        });

        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out at once, with no confirmation, unlike deletion.
                presenter.loginOut(GetMapParams.getHeaderMap(null, context));
            }
        });
    }

    @Override
    public void onGetVersionSuccess(VersionModel versionModel) {

    }

    @Override
    public void onLoginSucc(String msg) {
        UserModel.cleanUserInfo(context);
        UIManager.turnToAct(context, LoginActivity_.class);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));
        finish();
    }

    @Override
    public void onRemoveUserSuccess(String msg) {
        ToastUtils.showToast("注销成功");
        UserModel.cleanUserInfo(context);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginName, "");

        PreferenceUtils.setPrefString(context, PrefereStringUtil.Password, "");
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));
        EventBus.getDefault().post(new MessageEvent("finish.user.info.act", ""));
        finish();
    }
}
