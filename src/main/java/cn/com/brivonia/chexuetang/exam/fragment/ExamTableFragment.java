/*
 * Shows the exam home page for one subject and turns each tile tap into the launch of a practice,
 * test or record screen, passing the subject number and mode integers in a Bundle. onCreate reads
 * the stored user, its licence number and the stored imei once. onCreateView then inflates the
 * layout, makes this fragment the click listener of every tile, and picks which exercise block to
 * show from the licence number. Each tap rereads the stored login flag and goes to clickButton
 * when the user is logged in, or to clickButton1 otherwise. The two routers share most routes but
 * differ for the mock exam and self-test tiles: the logged-in path may call the server first, and
 * the logged-out path may ask the user to log in.
 */
package cn.com.brivonia.chexuetang.exam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.exam.ExamBeforeActivity;
import cn.com.brivonia.chexuetang.exam.ExamCheckActivity;
import cn.com.brivonia.chexuetang.exam.ExamGameActivity;
import cn.com.brivonia.chexuetang.exam.ExamMainActivity;
import cn.com.brivonia.chexuetang.exam.ExamRecordActivity;
import cn.com.brivonia.chexuetang.exam.QuestionTagListActivity;
import cn.com.brivonia.chexuetang.exam.bean.ExamPaperBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.LoginActivity;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyAlertDialog;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.NetUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExamTableFragment extends Fragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    /**
     * Read from the arguments in onCreate and stays 0 when the fragment was built without
     * arguments; every Bundle built below carries it as "subjectId".
     */
    private int subject_id;//科目编号
    private Context context;
    private Button main_exam_moni;//模拟考试
    private RelativeLayout relative_go_test_self;//自测
    private LinearLayout linear_type_test;//题型练习
    private LinearLayout linear_order_test, linear_special_test, linear_knowledge_test;
    private LinearLayout linear_wrong_list, linear_collect_list, linear_not_do_list, linear_record_list;
    /**
     * Loaded once in onCreate and reused by the click paths for user_id, rule_list, user_source
     * and the province and city numbers.
     */
    private UserBean userBean;
    private LinearLayout layout_other_exe;
    private LinearLayout layout_exe_parent;
    private LinearLayout linear_game_go;
    /**
     * Reread from preferences at the start of every tap, so a login that happens elsewhere changes
     * the route on the next click without the fragment being recreated.
     */
    private boolean isLogin;
    private int netStat;
    /**
     * Read once in onCreate; it decides which exercise block is visible, the mock exam button
     * background, and the routes for the record, mock exam and self-test tiles.
     */
    private int licence_id;
    private ImageView coach_order;
    private ImageView coach_type;
    private String userId;
    private String imei;

    /**
     * The framework recreates fragments through this no-argument constructor, so the subject
     * number must travel in the arguments Bundle that newInstance sets.
     */
    public ExamTableFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ExamTableFragment.
     */
    public static ExamTableFragment newInstance(int subject_id) {
        ExamTableFragment fragment = new ExamTableFragment();
        Bundle args = new Bundle();
        // Stored under ARG_PARAM1 and read back in onCreate; keeping it in the arguments rather
        // than only in a field lets it survive recreation of the fragment.
        args.putInt(ARG_PARAM1, subject_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject_id = getArguments().getInt(ARG_PARAM1);
        }
        // getActivity() here relies on the fragment being attached; this Context is then reused
        // for preferences, dialogs, network calls and activity launches.
        context = getActivity();
        userBean = UserBean.getUserBean(context);
        userId = userBean.user_id;
        licence_id = UserBean.getLicenceId(context);
        imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam__table, container, false);
        initView(view);
        setListener();
        // Licence 2 shows layout_exe_parent and hides layout_other_exe, and any other value does
        // the reverse, so exactly one of the two blocks is visible.
        if (licence_id == 2) {
            layout_exe_parent.setVisibility(View.VISIBLE);
            layout_other_exe.setVisibility(View.GONE);
        } else {
            layout_exe_parent.setVisibility(View.GONE);
            layout_other_exe.setVisibility(View.VISIBLE);
        }
        // This is a separate check, so licence 7 keeps the other-exercise block from the branch
        // above and also gets the swapped button background.
        if (licence_id == 7) {
            main_exam_moni.setBackgroundResource(R.drawable.moni_j_coach);
        }

        return view;
    }

    /**
     * Looks up every clickable tile and both exercise blocks; it must run before setListener and
     * the visibility switch, which dereference these fields.
     */
    private void initView(View view) {
        linear_game_go = (LinearLayout) view.findViewById(R.id.linear_game_test);

        linear_type_test = (LinearLayout) view.findViewById(R.id.linear_type_test);
        linear_order_test = (LinearLayout) view.findViewById(R.id.linear_order_test);
        linear_special_test = (LinearLayout) view.findViewById(R.id.linear_special_test);
        linear_knowledge_test = (LinearLayout) view.findViewById(R.id.linear_knowledge_test);
        linear_wrong_list = (LinearLayout) view.findViewById(R.id.linear_wrong_test);
        linear_collect_list = (LinearLayout) view.findViewById(R.id.linear_collect_test);
        linear_not_do_list = (LinearLayout) view.findViewById(R.id.linear_not_do_test);
        linear_record_list = (LinearLayout) view.findViewById(R.id.linear_record_test);
        main_exam_moni = (Button) view.findViewById(R.id.main_exam_moni);
        relative_go_test_self = (RelativeLayout) view.findViewById(R.id.relative_come_test_self);

        layout_other_exe = (LinearLayout) view.findViewById(R.id.layout_other_exercise);
        layout_exe_parent = (LinearLayout) view.findViewById(R.id.layout_exercise_parent);
        coach_order = (ImageView) view.findViewById(R.id.coach_order);
        coach_type = (ImageView) view.findViewById(R.id.coach_type);

    }

    /**
     * All tiles share this fragment as their listener, so onClick can tell them apart only by view
     * id.
     */
    private void setListener() {
        relative_go_test_self.setOnClickListener(this);
        coach_order.setOnClickListener(this);
        coach_type.setOnClickListener(this);
        linear_type_test.setOnClickListener(this);
        linear_order_test.setOnClickListener(this);
        linear_special_test.setOnClickListener(this);
        linear_knowledge_test.setOnClickListener(this);
        linear_wrong_list.setOnClickListener(this);
        linear_collect_list.setOnClickListener(this);
        linear_not_do_list.setOnClickListener(this);
        linear_record_list.setOnClickListener(this);
        main_exam_moni.setOnClickListener(this);
        linear_game_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        netStat = NetUtil.getNetWorkState(context);
        // Logged-in taps go to clickButton and all others to clickButton1; both build a fresh
        // Bundle for each tap.
        if (isLogin) {
            clickButton(v);
        } else {
            clickButton1(v);
        }
    }

    /**
     * Routes a tap for a logged-in user. Each case adds its mode keys to a Bundle that already
     * holds "subjectId" and opens the screen. ExamMainActivity gets type 0 with typeId 2, 6, 8 or
     * 5 depending on the tile, while QuestionTagListActivity gets typeId 1 or 2 and no type key.
     */
    private void clickButton(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId", subject_id);
        int moshi;
        switch (v.getId()) {
            // There is no break here: the coach_order image falls through to the same
            // order-practice route as its tile, and coach_type below does the same.
            case R.id.coach_order:
            case R.id.linear_order_test://顺序练习
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 2);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.coach_type:
            case R.id.linear_type_test://题型练习
                bundle.putInt("type", 3);
                UIManager.turnToAct(context, ExamCheckActivity.class, bundle);
                break;
            case R.id.linear_collect_test://收藏练习
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 6);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            // The game screen receives only subjectId.
            case R.id.linear_game_test:
                UIManager.turnToAct(context, ExamGameActivity.class, bundle);

                break;
            case R.id.linear_knowledge_test://知识点测试
                bundle.putInt("typeId", 2);
                UIManager.turnToAct(context, QuestionTagListActivity.class, bundle);
                break;
            case R.id.linear_not_do_test://未做题练习
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 8);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.linear_record_test://考试记录
                if (licence_id == 16) {
                    ToastUtils.showToast("敬请期待");
                } else {
                    UIManager.turnToAct(context, ExamRecordActivity.class, bundle);
                }
                break;
            case R.id.linear_special_test://专题测试
                bundle.putInt("typeId", 1);
                UIManager.turnToAct(context, QuestionTagListActivity.class, bundle);
                break;
            case R.id.linear_wrong_test://错题列表
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 5);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.main_exam_moni://模拟考试
                // Reads the exam rule from the user snapshot and treats a missing rule_list as 0.
                // With rule_list null or exam 0, ExamBeforeActivity opens at once with examType 1.
                // With exam 1, jCoachFinish posts to the server first and opens the same screen
                // only from its success callback.
                moshi = (userBean.rule_list != null ? userBean.rule_list.exam : 0);
                if (moshi == 0) {
                    bundle.putInt("examType", 1);
                    UIManager.turnToAct(context, ExamBeforeActivity.class, bundle);
                } else {
                    jCoachFinish();
                }
                break;
            case R.id.relative_come_test_self://自测
                // Only licence 2 fetches the self-test list; the response arrives asynchronously
                // and leads to a confirmation dialog rather than a direct launch.
                if (licence_id == 2) {
                    getAssesmentList(subject_id, userId);
                } else {
                    ToastUtils.showToast("敬请期待");
                }
                break;
        }
    }

    /**
     * Routes a tap for a user who is not logged in. The practice tiles behave as in clickButton,
     * but the mock exam branches on licence_id instead of the user's rule, and the self-test makes
     * no server call.
     */
    private void clickButton1(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId", subject_id);
        switch (v.getId()) {
            case R.id.coach_order:

            case R.id.linear_order_test://顺序练习
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 2);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.coach_type:
            case R.id.linear_type_test://题型练习
                bundle.putInt("type", 3);
                UIManager.turnToAct(context, ExamCheckActivity.class, bundle);
                break;
            case R.id.linear_collect_test://收藏练习
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 6);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.linear_game_test:
                UIManager.turnToAct(context, ExamGameActivity.class, bundle);
                break;
            case R.id.linear_knowledge_test://知识点测试
                bundle.putInt("typeId", 2);
                UIManager.turnToAct(context, QuestionTagListActivity.class, bundle);
                break;
            case R.id.linear_not_do_test://未做题练习
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 8);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.linear_record_test://考试记录
                if (licence_id == 16) {
                    ToastUtils.showToast("敬请期待");
                } else {

                    UIManager.turnToAct(context, ExamRecordActivity.class, bundle);
                }
                break;
            case R.id.linear_special_test://专题测试
                bundle.putInt("typeId", 1);
                UIManager.turnToAct(context, QuestionTagListActivity.class, bundle);
                break;
            case R.id.linear_wrong_test://错题列表
                bundle.putInt("type", 0);
                bundle.putInt("typeId", 5);
                UIManager.turnToAct(context, ExamMainActivity.class, bundle);
                break;
            case R.id.main_exam_moni://模拟考试
                // Licence 7 gets the network check and login prompt instead of the exam screen.
                if (licence_id != 7)//非教练
                {
                    bundle.putInt("examType", 1);
                    UIManager.turnToAct(context, ExamBeforeActivity.class, bundle);
                } else {
                    showToast();
                }
                break;
            case R.id.relative_come_test_self://自测
                // Licence 2 is asked to log in; other licences get the same toast as on the
                // logged-in path.
                if (licence_id == 2) {
                    showToast();
                } else {
                    ToastUtils.showToast("敬请期待");
                }
                break;
        }
    }

    /**
     * Checks connectivity at the moment of the call: a state of -1 only shows a toast, and any
     * other state opens the login prompt.
     */
    private void showToast() {
        if (NetUtil.getNetWorkState(context) == -1)
            ToastUtils.showToast("网络不好");
        else
            hintLoginDialog();
    }

    /**
     * The first listener closes the dialog and opens LoginActivity, and the second only closes it;
     * both call the static MyAlertDialog.dismiss() first.
     */
    private void hintLoginDialog() {
        MyAlertDialog.creatTwoButtonDialog(context, "登录之后才可以进行自测哦，您是否要先登录？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.dismiss();
            }
        });
    }

    /**
     * 登录提示
     */
    private void intentActivity() {
        // Posts MessageEvent(2) on the default EventBus before the dialog appears, so subscribers
        // hear of it whichever button the user then picks.
        EventBus.getDefault().post(new MessageEvent(2));
        // The button order is the reverse of hintLoginDialog: here the first listener only
        // dismisses the dialog and the second opens LoginActivity.
        MyAlertDialog.creatLoginDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断我的课程是否已经完工
     */
    private void jCoachFinish() {
        // Sends the subject, user and user source to v1/course/isFinish. The response body is not
        // read, and the mock exam screen opens with examType 1 only from the accessNetworkSuccess
        // override.
        Map<String, String> map = GetMapParams.getMap();
        map.put("subject_id", subject_id + "");
        map.put("user_id", userId);
        map.put("user_source", userBean.user_source + "");
        MyHttpUtil.post("v1/course/isFinish", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String result) {
                Bundle bundle = new Bundle();
                bundle.putInt("subjectId", subject_id);
                bundle.putInt("examType", 1);
                UIManager.turnToAct(context, ExamBeforeActivity.class, bundle);
            }
        });
    }

    /**
     * 获取自测列表
     */
    private void getAssesmentList(final int subject_id, String userId) {
        // Posts the subject, user, province and city to v1/assessment/getList; the subject_id
        // parameter shadows the field, but its one caller passes the field's value.
        Map<String, String> map = GetMapParams.getMap();
        map.put("subject_id", subject_id + "");
        map.put("user_id", userId);
        map.put("province_id", userBean.province_id + "");
        map.put("city_id", userBean.city_id + "");
        MyHttpUtil.post("v1/assessment/getList", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String Json) {
                // Parses the whole response into an ExamPaperBean with Gson and passes it to the
                // dialog with examType 2, so the launch waits for the user to confirm.
                ExamPaperBean examPaperBean = new Gson().fromJson(Json, ExamPaperBean.class);
                showExamBeforDialog(R.string.dialog_exam_before_hit_2, 2, examPaperBean);
            }
        });
    }

    /**
     * Shows a dialog whose text comes from the given string resource. Confirming dismisses it and
     * opens ExamBeforeActivity with subjectId, the given examType and the paper bean stored as a
     * Serializable under "bean".
     */
    private void showExamBeforDialog(int ResId, final int type, final ExamPaperBean bean) {
        MyAlertDialog.examBeforeDialog(context, ResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("subjectId", subject_id);
                bundle.putInt("examType", type);
                bundle.putSerializable("bean", bean);
                UIManager.turnToAct(context, ExamBeforeActivity.class, bundle);
            }
        });
    }

}
