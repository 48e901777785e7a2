/*
 * Course card for one subject, with watch, buy or activate, and agreement controls. newInstance
 * stores subject_id and type as arguments, and onCreate reads them back. onCreateView wires the
 * clicks, sets the buy controls from the login flag and the cached user's is_pay and
 * rule_list.buyBtn, and picks the lesson picture and text from type. Activation posts the user id;
 * on success it marks the cached user as paid, opens MainActivity and finishes the tracked
 * activities.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.main.MainActivity;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.pay.BuyCourseActivity;
import cn.com.brivonia.chexuetang.study.StudyMainActivity;
import cn.com.brivonia.chexuetang.user.TPActivity;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.Map;

public class YouKeStudyFragment extends Fragment implements View.OnClickListener{


    private int subject_id;
    private int type;
    private Button ll_watch_course;
    private Button btn_buy_course;
    private TextView text_buy_tp;
    private ImageView image_lesson;
    private TextView text_lesson;
    /**
     * Read once in onCreateView and reused by onClick, so a later login is not seen until the view
     * is created again.
     */
    private boolean isLogin;

    /**
     * Values are passed as fragment arguments, which the framework keeps when it recreates the
     * fragment. The public no-argument constructor is required for that recreation.
     */
    public static YouKeStudyFragment newInstance(int subjectId,int type) {
        YouKeStudyFragment fragment = new YouKeStudyFragment();
        Bundle args = new Bundle();
        args.putInt("subject_id",subjectId);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    public YouKeStudyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, so type takes the non-1 branch below.
        if (getArguments() != null) {
            subject_id = getArguments().getInt("subject_id");
            type = getArguments().getInt("type");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_youke_study, container, false);
        ll_watch_course = (Button) view.findViewById(R.id.ll_watch_course);
        btn_buy_course = (Button) view.findViewById(R.id.btn_buy_course);
        text_buy_tp = (TextView) view.findViewById(R.id.tv_buy_tp);

        image_lesson = (ImageView) view.findViewById(R.id.image_lesson);
        text_lesson  = (TextView) view.findViewById(R.id.text_lesson);

        btn_buy_course.setOnClickListener(this);
        ll_watch_course.setOnClickListener(this);
        text_buy_tp.setOnClickListener(this);

        isLogin = PreferenceUtils.getPrefBoolean(getActivity(), PrefereStringUtil.isLogin, false);
        if(isLogin){
            UserBean userBean = UserBean.getUserBean(getActivity());
            RuleList rule_list = userBean.rule_list;
            // is_pay 2 or a missing rule_list hides both buy controls. Otherwise buyBtn 1 shows
            // both, buyBtn 2 relabels the button as account activation and hides the agreement
            // link while leaving the button's visibility as inflated, and any other value hides
            // both.
            if(userBean.is_pay == 2 || null == rule_list ){
                // 已激活或数据异常
                btn_buy_course.setVisibility(View.GONE);
                text_buy_tp.setVisibility(View.GONE);
            }else{
                if(rule_list.buyBtn == 1){
                    btn_buy_course.setVisibility(View.VISIBLE);
                    text_buy_tp.setVisibility(View.VISIBLE);
                }else if(rule_list.buyBtn == 2){
                    btn_buy_course.setText("激活账号");
                    text_buy_tp.setVisibility(View.GONE);
                }else{
                    // 不显示购买课程这一块
                    btn_buy_course.setVisibility(View.GONE);
                    text_buy_tp.setVisibility(View.GONE);
                }
            }
        }else{
            btn_buy_course.setVisibility(View.GONE);
            text_buy_tp.setVisibility(View.GONE);
        }

        // Type 1 selects lesson1 with the traffic-law text; any other value, including 0, selects
        // lesson4 with the safe-driving text.
        if(type ==1){
            image_lesson.setBackgroundResource(R.drawable.lesson1);
            text_lesson.setText("道路交通安全法律、法规和相关知识");
        }else {
            image_lesson.setBackgroundResource(R.drawable.lesson4);
            text_lesson.setText("安全文明驾驶常识");
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_watch_course:
                // The subject's name from CourseTypeManager goes along as the "text" extra.
                intentWhere(this.subject_id,CourseTypeManager.getNameFromSubId(this.subject_id));
                break;
            case R.id.btn_buy_course:
                // The cached user is read again at click time. buyBtn 1 opens the purchase screen,
                // 2 sends the activation request, and any other value does nothing.
                if(isLogin){
                    UserBean ub = UserBean.getUserBean(getActivity());
                    RuleList rule_list = ub.rule_list;
                    if(rule_list != null){
                        if(rule_list.buyBtn == 1){
                            UIManager.turnToAct(getActivity(),BuyCourseActivity.class);
                        }else if(rule_list.buyBtn == 2){
                            userActivate(ub.user_id);
                        }

                    }else{
                        ToastUtils.showToast("数据异常请重新登录");
                    }
                }else{

                    ToastUtils.showToast("登录后才能进行购买");
                }
                break;
            case R.id.tv_buy_tp:
                // The agreement screen gets its title and the buyTp.txt file name as extras.
                Bundle bundle = new Bundle();
                bundle.putString("title", "购买协议");
                bundle.putString("fileName", "buyTp.txt");
                UIManager.turnToAct(getActivity(), TPActivity.class, bundle);
                break;
        }
    }

    private void intentWhere(int subjectId,String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId",subjectId);
        bundle.putString("text",text);
        UIManager.turnToAct(getActivity(),StudyMainActivity.class,bundle);
    }

    /**
     * 激活用户
     */
    private void userActivate(String user_id) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", user_id);
        // Only the success path is overridden here; failure handling is whatever MyCallBack does.
        MyHttpUtil.post("v2/user/activate", map, new MyCallBack(getActivity()) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // The cache is updated before MainActivity is started with isFromLogin false.
                changeUserInfo();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromLogin",false);
                UIManager.turnToAct(getActivity(), MainActivity.class,bundle);
                AppManager.getAppManager().finishAllActivity();
            }
        });
    }

    private void changeUserInfo() {
        UserBean userBean = UserBean.getUserBean(getActivity());
        // Sets is_pay to 2, the value onCreateView treats as already activated and uses to hide
        // the buy controls.
        userBean.is_pay = 2;     UserBean.updateUserBean(getActivity(), userBean);
    }

}
