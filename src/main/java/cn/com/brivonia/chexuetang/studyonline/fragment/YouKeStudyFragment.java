/*
 * Shows a study subject's title and its introduction lines, and uses the stored login flag and
 * rule to decide whether a buy or activate button and the agreement link appear. newInstance puts
 * the arguments in a bundle, and onCreate reads them back. onCreateView then reads the stored
 * state, wires the clicks and fills the list. A click opens the player, the agreement text or the
 * purchase screen, or starts activation through YouKeActivePresenter. When activation succeeds,
 * activeUserSuccess saves the user as paid and restarts the main screen.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.TPActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.pay.activity.BuyCourseActivity_;
import cn.com.brivonia.chexuetang.studyonline.activity.StudyPlayerActivity_;
import cn.com.brivonia.chexuetang.studyonline.adapter.StudyBgIntAdapter;
import cn.com.brivonia.chexuetang.studyonline.presenter.YouKeActivePresenter;
import cn.com.brivonia.chexuetang.studyonline.view.YouKeActiveView;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for all three clickable views, and as the YouKeActiveView that the
 * presenter reports a finished activation to.
 */
public class YouKeStudyFragment extends BaseFragment<YouKeActivePresenter> implements View.OnClickListener,
        YouKeActiveView {
    private TextView text_study_title;
    private Context context;
    private int subject_id;
    private String name;
    private String explain;
    private Button btn_watch_course;
    private Button btn_buy_course;
    private ListviewInScrollView list_intr;
    private boolean isLogin;
    /**
     * Read in onCreateView. onClick checks getBuybtn on this same object, so what the buy button
     * does matches the label set there.
     */
    private RuleModel ruleModel;
    private UserModel userModel;
    private int licence_id;
    private TextView text_buy_tp;

    /**
     * Puts the values into the arguments bundle rather than into fields, so onCreate can read them
     * back after the system recreates the fragment.
     */
    public static YouKeStudyFragment newInstance(int subject_id, String name, String explain) {
        YouKeStudyFragment fragment = new YouKeStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subject_id);
        bundle.putString("name", name);
        bundle.putString("explain", explain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public YouKeActivePresenter createPresenter() {
        return new YouKeActivePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, subject_id keeps its default of 0, and name and explain stay null.
        if (getArguments() != null) {
            subject_id = getArguments().getInt("subject_id");
            name = getArguments().getString("name");
            explain = getArguments().getString("explain");
        }
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youke_study, container, false);
        btn_watch_course = (Button) view.findViewById(R.id.btn_watch_course);
        btn_buy_course = (Button) view.findViewById(R.id.btn_buy_course);
        text_buy_tp = (TextView) view.findViewById(R.id.tv_buy_tp);
        text_study_title = (TextView) view.findViewById(R.id.text_study_title);
        list_intr = (ListviewInScrollView) view.findViewById(R.id.list_intr);

        btn_buy_course.setOnClickListener(this);
        btn_watch_course.setOnClickListener(this);
        text_buy_tp.setOnClickListener(this);
        // These stored values are read each time the view is created, so returning to this
        // fragment picks up a changed login state or rule.
        isLogin = PreferenceUtils.getPrefBoolean(getActivity(), PrefereStringUtil.isLogin, false);
        ruleModel = RuleModel.getRule(context);
        userModel = UserModel.getUserModel(context);
        licence_id = UserModel.getLicenceId(context);
        // A buybtn of 1 shows the purchase label plus the agreement link. A value of 2 relabels
        // the button for activation and hides the link. Any other value, or a logged-out user,
        // hides both.
        if (isLogin) {
            if (ruleModel.getBuybtn() == 1) {
                btn_buy_course.setVisibility(View.VISIBLE);
                btn_buy_course.setText("购买课程");
                text_buy_tp.setVisibility(View.VISIBLE);
            } else if (ruleModel.getBuybtn() == 2) {
                btn_buy_course.setText("激活账号");
                text_buy_tp.setVisibility(View.GONE);
            } else {
                btn_buy_course.setVisibility(View.GONE);
                text_buy_tp.setVisibility(View.GONE);
            }
        } else {
            btn_buy_course.setVisibility(View.GONE);
            text_buy_tp.setVisibility(View.GONE);
        }
        text_study_title.setText(name);
        // Each semicolon-separated piece becomes one list row, so "a;b;c" gives three items. A
        // trailing ";" adds no empty row, because String.split drops trailing empty strings.
        if (!MyTextUtils.isEmpty(explain)) {
            String[] items = explain.split(";");
            list_intr.setAdapter(new StudyBgIntAdapter(context, items));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_watch_course:
                intentWhere(subject_id);
                break;
            case R.id.tv_buy_tp:
                Bundle bundle = new Bundle();
                bundle.putString("title", "购买协议");
                bundle.putString("fileName", "buyTp.txt");
                UIManager.turnToAct(getActivity(), TPActivity_.class,bundle);
                break;
            case R.id.btn_buy_course:
                // Only the values 1 and 2 lead anywhere. For any other value, onCreateView already
                // hid the button.
                if (ruleModel.getBuybtn() == 1) {
                    //购买课程
                    UIManager.turnToAct(getActivity(), BuyCourseActivity_.class);
                } else if (ruleModel.getBuybtn() == 2) {
                    userActivate();
                }
                break;
        }

    }

    private void intentWhere(int subject_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subject_id);
        // Uses the activity saved in onCreate and passes on the subject_id received through
        // newInstance.
        UIManager.turnToAct(context, StudyPlayerActivity_.class, bundle);
    }

    private void userActivate() {
        Map<String, String> map = new HashMap<>();
        map.put("licence_title", userModel.getLicence_title());
        // Numeric fields become strings by appending "", and the same map feeds both the request
        // body and the header builder.
        map.put("licence_id", userModel.getLicence_id() + "");
        map.put("term", userModel.getTerm() + "");
        presenter.activeUser(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map,
                context));
    }

    /**
     * Sets is_pay to 2 and saves the changed model through UserModel.updateUserModel, so later
     * reads of the stored user see it.
     */
    private void changeUserInfo() {
        userModel.setIs_pay(2);
        UserModel.updateUserModel(context, userModel);
    }

    @Override
    public void activeUserSuccess(String o) {
        // The saved user is updated before the main screen is launched with startType 1, and the
        // other activities are finished after that.
        changeUserInfo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin", false);
        bundle.putInt("startType", 1);
        UIManager.turnToAct(getActivity(), MainActivity_.class, bundle);
        AppManager.getAppManager().finishAllActivity();
    }
}
