/*
 * Lets the user pick a licence and, for some licences, a sub-title, then applies the choice based
 * on the startType extra. initViews reads startType, loads the stored licence id and title, and
 * asks LicencePresenter for the licence tree. loadSuccess finds the stored licence among the
 * children, sets up the sub-title grid and fills the list. checkLicenceId updates the selection,
 * and grid clicks change the sub-title. Depending on startType, the confirm button saves locally
 * and opens the main screen, asks the server to add the licence, or posts the choice on EventBus
 * and closes.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.main.adapter.LicenceListAdapter;
import cn.com.brivonia.chexuetang.main.adapter.LicenceTitleAdapter;
import cn.com.brivonia.chexuetang.main.bean.ChangeLicenceTitleEvent;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.main.presenter.LicencePresenter;
import cn.com.brivonia.chexuetang.main.view.CheckLicenceView;
import cn.com.brivonia.chexuetang.main.view.LicenceCheckInterface;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换课程类型页面
 */
public class UserCheckLicenceActivity extends BaseActivity2<LicencePresenter> implements View.OnClickListener, LicenceCheckInterface,CheckLicenceView {
    TextView title_bar_name;
    Button course_type_btn;

    Button btn_refresh;
    ImageView title_img_back;
    ListView licence_list;
    GridView grid_licence_title;
    LinearLayout ll_licence_title;
    LinearLayout rl_no_data;


    private Context context;
    /**
     * Read once from the extras. onClick also handles 1 and 2; any other value makes the confirm
     * button do nothing.
     */
    private int startType;//启动方式，0启动页

    private String checkTitle;//当前选中title

    /**
     * loadData overwrites this with the stored licence id before any list result is handled.
     */
    private int checkId = 2;

    /**
     * The licence stored when the screen opened. checkId is compared against it to tell whether
     * the choice changed.
     */
    private int current_type_id;
    private String current_title;
    private boolean isLogin;
    private LicenceTitleAdapter licenceTitleAdapter = null;
    List<String> subList = null;
    /**
     * The label posted with the EventBus event. It is the sub-title when parent_id is 1 and the
     * licence name otherwise.
     */
    private String checkName;



    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        // getExtras must be non-null here. A missing startType key reads as 0.
        startType = getIntent().getExtras().getInt("startType");
        context = this;
        title_bar_name.setText(R.string.string_car_type);
        // The empty view shows while the list has no adapter or an empty one, so it stays visible
        // until loadSuccess sets data.
        licence_list.setEmptyView(rl_no_data);
        setListener();
        // loadData runs before getLicences so that loadSuccess can match the stored checkId.
        loadData();
        getLicences();
    }

    protected void setListener() {
        course_type_btn.setOnClickListener(this);
        title_img_back.setOnClickListener(this);
        grid_licence_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkTitle = (String) parent.getItemAtPosition(position);
                checkName = checkTitle;
                // Only the sub-title changes here; checkId keeps the licence that was last set.
                licenceTitleAdapter.setCheckItem(checkTitle);
                course_type_btn.setVisibility(View.VISIBLE);
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLicences();
            }
        });
    }

    protected void loadData() {
        isLogin = PreferenceUtils.getPrefBoolean(context,PrefereStringUtil.isLogin, false);
        // Both values start equal, so confirming without a new pick under startType 1 shows the
        // already-selected toast.
        checkId = current_type_id = UserModel.getLicenceId(context);
        if (isLogin) {
            // When the user is not logged in, current_title stays null, and so does checkTitle
            // until a licence is matched.
            current_title = UserModel.getUserModel(context).getLicence_title();
        }
        checkTitle = current_title;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.course_type_btn:
                LogUtil.log(checkName+"////"+checkTitle+"////"+checkId);
                if (startType == 0) {
                    startToMainAct();
                } else if (startType==1){
                    // Only the id is compared, so picking another sub-title of the same licence
                    // counts as no change.
                    if (checkId!=current_type_id){
                        if (isLogin) {
                            addLicence();
                        } else {
                            startToMainAct();
                        }
                    } else {
                        showToast(UserCheckLicenceActivity.this,"已是所选课程");
                    }
                } else if (startType==2){
                    // Hands the choice back to any subscriber and closes without saving anything
                    // to preferences.
                    EventBus.getDefault().post(new ChangeLicenceTitleEvent(checkId, checkTitle,checkName));
                    finish();
                }
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    private void startToMainAct() {
        // Clearing isFirst sends later launches from SplashActivity to the main screen. The id and
        // title are stored before initSDK is called.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.licence_id, checkId);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.licence_title, checkTitle);
        TiKuSdkInitUtil.initSDK(context);
        Bundle bundle = new Bundle();
        bundle.putInt("startType",1);
        bundle.putBoolean("isFromLogin",false);
        UIManager.turnToAct(context,MainActivity_.class,bundle);
        // Called after turnToAct, so the main screen start is issued before the tracked activities
        // are closed.
        AppManager.getAppManager().finishAllActivity();
    }


    @Override
    public void checkLicenceId(LicenceBean licenceBean) {
        checkId = licenceBean.getLicence_id();
        subList = licenceBean.getSublist();
        if(subList !=null&&subList.size()>0){
            //二级分类，显示subList布局，选中条件是checkTitle
            if (checkId==current_type_id){
                // Re-picking the stored licence restores its stored title. Any other licence
                // starts on its first sub entry; for example, a sublist of [x, y] selects x.
                checkTitle = current_title;
            } else {
                checkTitle = subList.get(0);
            }
            // Only parent_id 1 shows the grid and uses the sub-title as the name. Other licences
            // with a sub list keep the title but hide the grid.
            if (licenceBean.getParent_id()==1){
                checkName = checkTitle;
                ll_licence_title.setVisibility(View.VISIBLE);
                // The adapter is created once and refreshed later through changeList.
                if (licenceTitleAdapter ==null){
                    licenceTitleAdapter = new LicenceTitleAdapter(context, subList, checkTitle);
                    grid_licence_title.setAdapter(licenceTitleAdapter);
                } else {
                    licenceTitleAdapter.changeList(subList,checkTitle);
                }
            }else{
                checkName = licenceBean.getLicence_name();
                ll_licence_title.setVisibility(View.GONE);
            }
        } else {
            //一级分类，隐藏subList，选中条件是checkId
            checkTitle = "";
            checkName = licenceBean.getLicence_name();
            ll_licence_title.setVisibility(View.GONE);
        }
    }

    private void getLicences() {
        // No body map is passed, so the headers are built without request parameters.
        Map<String, String> headers = GetMapParams.getHeaderMap(null, context);
        presenter.getLicences(headers);
    }

    private void addLicence(){
        Map<String, String> body = new HashMap<>();
        body.put("licence_id",checkId+"");
        body.put("licence_title",checkTitle+"");
        body.put("term","1");
        RequestBody requestbody = GetRequestBodyUtil.getBody(body);
        // The headers are built from the same map that forms the request body.
        Map<String, String> headers = GetMapParams.getHeaderMap(body, context);
        presenter.addLicence(requestbody,headers);
    }

    @Override
    public LicencePresenter createPresenter() {
        return new LicencePresenter(this);
    }

    @Override
    public void loadSuccess(List<LicenceBean> datas) {
        // Walks the two-level tree for the first child whose id equals checkId, and break outer
        // stops at that match. Unlike checkLicenceId, this keeps a stored title and leaves an
        // existing grid adapter unchanged. When nothing matches, only the list is filled.
        if (datas!=null&&datas.size()>0){
            outer:
            for (int i = 0; i < datas.size(); i++) {
                List<LicenceBean> children = datas.get(i).getChildren();
                if (children!=null&&children.size()>0){
                    for (int j = 0; j < children.size(); j++) {
                        LicenceBean licenceBean = children.get(j);
                        if (licenceBean.getLicence_id()==checkId){
                            //使用选中的科目id，获取子科目列表 subList ，初始化科目二级标题
                            List<String> subList = licenceBean.getSublist();
                            if(subList !=null&&subList.size()>0){
                                //二级分类，显示subList布局，选中条件是checkTitle
                                if (MyTextUtils.isEmpty(checkTitle)){
                                    // Falls back to the first sub entry only when no title was
                                    // stored.
                                    checkTitle = subList.get(0);
                                }
                                if (licenceBean.getParent_id()==1){
                                    checkName = checkTitle;
                                    ll_licence_title.setVisibility(View.VISIBLE);
                                    if (licenceTitleAdapter ==null){
                                        licenceTitleAdapter = new LicenceTitleAdapter(context, subList, checkTitle);
                                        grid_licence_title.setAdapter(licenceTitleAdapter);
                                    }
                                }else{
                                    ll_licence_title.setVisibility(View.GONE);
                                    checkName = licenceBean.getLicence_name();
                                }
                            } else {
                                //一级分类，隐藏subList，选中条件是checkId
                                checkTitle = "";
                                checkName = licenceBean.getLicence_name();
                                ll_licence_title.setVisibility(View.GONE);
                            }
                            break outer;
                        }
                    }

                }
            }
            // Rebuilt on every success with the full tree and the current checkId, whether or not
            // a child matched.
            licence_list.setAdapter(new LicenceListAdapter(context,datas,checkId));
        }

    }

    /**
     * The activity closes only when the dialog button is tapped, not as soon as the request
     * succeeds.
     */
    @Override
    public void onChangeLicencesSuccess(String result) {
        //切换专业，成功
        new SYDialog.Builder(this)
                .setTitle("温馨提示")
                .setContent("新增课程成功，请到我的课程里进行切换")
                .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
