/*
 * Shows the user's courses and lets them switch the active licence and term. afterViews requests
 * the course list, and onGetMyCourseSuccess fills the list through MyCourseAdapter. The adapter
 * reports each pick through changeLicecce, which stores the pick and passes its licence id back to
 * the adapter. The OK button runs changeLicen, which sends a change request only when the pick
 * differs from the stored user model. onChangeLicencesSuccess then saves the new model, calls
 * TiKuSdkInitUtil.initSDK and returns to MainActivity_.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.adapter.MyCourseAdapter;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseChidren;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseParent;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.MyCoursePresenter;
import cn.com.brivonia.chexuetang.mine.view.ChangelicenceInterface;
import cn.com.brivonia.chexuetang.mine.view.MyCourseView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程页面
 */
public class MyCourseActivity extends BaseActivity2<MyCoursePresenter> implements MyCourseView , ChangelicenceInterface{
    /**
     * View fields are left unassigned here and must be set before afterViews runs, as
     * MyCourseActivity_.onViewChanged does.
     */
    TextView title_bar_name;
    ImageView title_img_back;
    ListView list_my_course;
    Button btn_ok;
    Button btn_refresh;
    LinearLayout rl_no_data;

    private Context context;
    private MyCourseAdapter courseAdapter;
    /**
     * Last licence picked in the adapter; null means nothing has been picked since the page
     * opened.
     */
    private MyCourseChidren chidren ;


    @Override
    public MyCoursePresenter createPresenter() {
        return new MyCoursePresenter(this);
    }

    public void afterViews() {
        setStatusBarBg(R.color.exam_blue);
        context = MyCourseActivity.this;

        // Null params give a header map with no request fields; the refresh button makes the same
        // call.
        presenter.getMyCourse(GetMapParams.getHeaderMap(null,context));
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_name.setText("我的课程");

        // The ListView shows rl_no_data instead of rows while it has no adapter or the adapter is
        // empty.
        list_my_course.setEmptyView(rl_no_data);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLicen();
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMyCourse(GetMapParams.getHeaderMap(null,context));
            }
        });
    }

    @Override
    public void onGetMyCourseSuccess(List<MyCourseParent> myCourseParentList) {
        UserModel userModel=UserModel.getUserModel(context);
        // Each successful load replaces the adapter; the current licence id marks the active
        // course, and this activity receives the adapter's picks.
        courseAdapter=new MyCourseAdapter(context,myCourseParentList,userModel.getLicence_id(),this);
        list_my_course.setAdapter(courseAdapter);
    }

    @Override
    public void onChangeLicencesSuccess(UserModel userModel) {
        UserModel.updateUserModel(context,userModel);
        TiKuSdkInitUtil.initSDK(context);
        showToast(MyCourseActivity.this,"保存成功");
        startToMainAct();
    }

    private void startToMainAct(){
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin,true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin",false);
        bundle.putInt("startType",1);
        UIManager.turnToAct(context,MainActivity_.class,bundle);
        // MainActivity_ is started before the activity stack is cleared.
        AppManager.getAppManager().finishAllActivity();
    }


    @Override
    public void changeLicecce(MyCourseChidren chidren) {
        courseAdapter.changeLicen(chidren.getLicence_id());
        this.chidren = chidren;
    }

    private void changeLicen(){
        // With no pick, the page closes with the same success toast and no request is sent.
        if (chidren == null){
            finish();
            showToast(MyCourseActivity.this,"保存成功");
            return;
        }
        UserModel userModel=UserModel.getUserModel(context);
        // Example: a stored licence 1, term 2 and a pick of licence 1, term 2 closes the page; a
        // pick of licence 3, term 2 sends licence_id "3" and term "2".
        if(userModel.getLicence_id()==chidren.getLicence_id()&&userModel.getTerm()==chidren.getCurrenterm()){
            finish();
            showToast(MyCourseActivity.this,"保存成功");
            return;
        }
        Map<String,String>map=new HashMap<>();
        // An empty title is sent as an empty string rather than left out of the map.
        if(MyTextUtils.isEmpty(chidren.getLicence_title())){
            map.put("licence_title","");
        }else{
            map.put("licence_title",chidren.getLicence_title());
        }
        map.put("licence_id",""+chidren.getLicence_id());
        map.put("term",""+chidren.getCurrenterm());

        // The same map builds both the request body and the headers.
        presenter.changeLicences(GetRequestBodyUtil.getBody(map),GetMapParams.getHeaderMap(map,context));

    }

}
