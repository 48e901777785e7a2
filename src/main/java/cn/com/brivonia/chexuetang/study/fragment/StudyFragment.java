/*
 * Builds the online-learning home screen: a banner, a background chosen by licence type, a start
 * button and a trial-watch button. A class-count and progress area is shown only to logged-in
 * users whose is_pay equals 2. onCreateView loads the stored user, wires the views and starts the
 * course-list request; for users with that status it also starts the count and progress requests.
 * Each click re-reads the login flag: logged-in users are first checked against the server, and a
 * failed check clears the flag and offers to log in again, while other users open
 * StudyMainActivity directly. EventBus messages 2 and 5 switch the screen between the two states.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.bean.ProjectBean;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.StudyMainActivity;
import cn.com.brivonia.chexuetang.ui.ImageCycleView;
import cn.com.brivonia.chexuetang.ui.MyProgressSeekBar;
import cn.com.brivonia.chexuetang.user.LoginActivity;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private ImageCycleView exam_image;
    private TextView title_bar_name;
    private RelativeLayout layout_start_study;
    private int type_id;
    private boolean isLogin;
    private View layout_class_progress;
    /**
     * Subject list from the server; it stays empty until the getCourseList response arrives, and
     * until then clickView falls back to CourseTypeManager.
     */
    private List<ProjectBean> pBeans;
    private UserBean userBean;
    private TextView text_class_num;
    private String userId;
    private MyProgressSeekBar duration_study;
    private Button btn_test_watch;
    private LinearLayout btn_start_study;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the saved child-fragment state under this key before super.onCreate stops old
        // child fragments from being restored.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);

        // Subscribes to the login and logout messages handled in onMoonEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.main_home, container, false);
        mContext = getActivity();
        pBeans = new ArrayList<>();
        userBean = UserBean.getUserBean(mContext);
        type_id = UserBean.getLicenceId(mContext);
        userId = userBean.user_id;
        initView(mView);
        isLogin = PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
        // The progress area and its two requests are only for a logged-in user whose is_pay equals
        // 2; anyone else sees the trial-watch button instead.
        if (isLogin && userBean.is_pay == 2) {
            layout_class_progress.setVisibility(View.VISIBLE);
            btn_test_watch.setVisibility(View.GONE);
            getClassNum();
            getProgressBar();
        } else {
            layout_class_progress.setVisibility(View.GONE);
            btn_test_watch.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    private void initView(View mView) {
        title_bar_name = (TextView) mView.findViewById(R.id.title_bar_name);
        exam_image = (ImageCycleView) mView.findViewById(R.id.exam_img);
        layout_start_study = (RelativeLayout) mView.findViewById(R.id.layout_start_study);
        btn_test_watch = (Button) mView.findViewById(R.id.btn_test_watch);
        btn_start_study = (LinearLayout) mView.findViewById(R.id.btn_start_study);
        layout_class_progress = mView.findViewById(R.id.layout_class_progress);
        text_class_num = (TextView) mView.findViewById(R.id.text_class_num);
        duration_study = mView.findViewById(R.id.duration_study);
        // Licence types not listed here keep the layout's own background; types 8, 9, 28 and 29
        // share one image.
        if (type_id == 7) {
            layout_start_study.setBackgroundResource(R.drawable.coatch_image_bg);
        } else if (type_id == 8 || type_id == 28 || type_id == 29) {
            layout_start_study.setBackgroundResource(R.drawable.goods_image_bg);
        } else if (type_id == 9) {
            layout_start_study.setBackgroundResource(R.drawable.goods_image_bg);
        } else if (type_id == 16 || type_id == 32) {
            layout_start_study.setBackgroundResource(R.drawable.netcar_image_bg);
        } else if (type_id == 13) {
            layout_start_study.setBackgroundResource(R.drawable.full_mark_bg);
        } else if (type_id == 22 || type_id == 30) {
            layout_start_study.setBackgroundResource(R.drawable.safe_dangerous_teach);
        } else if (type_id == 31) {
            layout_start_study.setBackgroundResource(R.drawable.bus_pic);
        }

        btn_start_study.setOnClickListener(this);
        btn_test_watch.setOnClickListener(this);

        // Started before the login check in onCreateView, so the subject list also loads for
        // guests.
        getCourseList();

        exam_image.getBanner(1);
        title_bar_name.setText(R.string.online_learning);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            // 2: user logged out, 5: user logged in
            if (event.message == 2) {
                // Logout returns this screen to the guest state and also clears the stored user
                // data.
                isLogin = false;
                UserBean.cleanUserInfo(getActivity());
                layout_class_progress.setVisibility(View.GONE);
                btn_test_watch.setVisibility(View.VISIBLE);
            } else if (event.message == 5) {
                // On login, both the flag and the user are read again from storage; if is_pay is
                // not 2, the screen is left as it was.
                isLogin = PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
                userBean = UserBean.getUserBean(mContext);
                if (isLogin && userBean.is_pay == 2) {
                    layout_class_progress.setVisibility(View.VISIBLE);
                    btn_test_watch.setVisibility(View.GONE);
                    getClassNum();
                    getProgressBar();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read again on each click because intentActivity may have cleared the flag since
        // onCreateView.
        isLogin = PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
        if (isLogin){
            checkUserLogin(v);
        }else {
            clickView(v);
        }

    }

    private void clickView(View v ){
        // Both buttons lead to the same screen. The subject is the first one in the loaded list,
        // or subject 1 from CourseTypeManager while the list is empty, and the title always comes
        // from subject 1.
        int subjectId = 0 ;
        String text ="";
        switch (v.getId()) {
            case R.id.btn_start_study:
            case R.id.btn_test_watch:
                if (pBeans.size()>0){
                    subjectId = pBeans.get(0).getSubject_id();
                }else {
                    subjectId = CourseTypeManager.getSubjectId(type_id, 1);
                }
                text = CourseTypeManager.getSubjectName(type_id, 1);
                break;
        }
        intentWhere(subjectId, text);
    }

    private void intentWhere(int subject, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectId", subject);
        bundle.putString("text", text);
        bundle.putInt("type", 1);
        UIManager.turnToAct(mContext, StudyMainActivity.class, bundle);
    }

    private void intentActivity() {
        // Clearing the flag first means the next click skips the server check, whichever dialog
        // button is pressed.
        PreferenceUtils.setPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
        // The dialog is built non-cancelable so that one of its buttons closes it. Both buttons
        // post message 2, which moves this screen and other subscribers to the guest state, and
        // only the positive button opens LoginActivity.
        new SYDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setContent("您的本次登录操作已经超时，请重新登录")
                .setPositiveButton("重新登录", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new MessageEvent(2));
                        UIManager.turnToAct(mContext, LoginActivity.class);
                    }
                })
                .setNegativeButton("继续浏览", new IDialog.OnClickListener() {

                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new MessageEvent(2));
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void getCourseList() {
        // Ids are turned into strings by concatenating with an empty string, because the request
        // map holds strings.
        String cityId = "" + userBean.city_id;
        String provinceId = "" + userBean.province_id;
        Map<String, String> map = GetMapParams.getMap();
        map.put("city_id", cityId);
        map.put("province_id", provinceId);
        map.put("licence_id", "" + type_id);
        MyHttpUtil.post("v1/course/subjectList", map, new MyCallBack(mContext) {
            @Override
            protected void accessNetworkSuccess(String paramsJson) {
                Type bs = new TypeToken<ArrayList<ProjectBean>>() {

                }.getType();

                // Replaces the whole list; if the request fails, the previous list stays and
                // clickView keeps using its fallback.
                pBeans = new Gson().fromJson(paramsJson, bs);
            }
        });
    }

    private void checkUserLogin(final View v) {
        Map<String, String> map = GetMapParams.getMap();
        // The session is checked with the stored uid and ssid; only a successful reply continues
        // to clickView with the clicked view.
        map.put("uid", UserBean.getUserBean(mContext).user_id);
        map.put("ssid", UserBean.getUserBean(mContext).ssid);
        map.put("terminal", "2");
        MyHttpUtil.post("v2/auth/status", map, new MyCallBack(mContext) {
            @Override
            protected void accessNetworkSuccess(String paramsJson) {
                clickView(v);
            }

            @Override
            public void codeIsNotZero(int status) {
                super.codeIsNotZero(status);
                intentActivity();
            }
        });

    }

    private void getProgressBar() {
        // The user is read from storage again rather than taken from the field, so the values
        // saved by a fresh login are sent.
        UserBean userBean = UserBean.getUserBean(mContext);
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        map.put("subject_id", "" + CourseTypeManager.getSubjectId(type_id, 1));
        map.put("licence_id", "" + userBean.licence_id);
        map.put("province_id", "" + userBean.province_id);
        map.put("city_id", "" + userBean.city_id);
        MyHttpUtil.post("v2/course/progressbar", map, new MyCallBack(mContext) {

            @Override
            protected void accessNetworkSuccess(String paramsJson) {
                try {
                    JSONObject object = new JSONObject(paramsJson);
                    int total = object.getInt("total");
                    int count = object.getInt("count");
                    // With some progress, the bar is scaled to the server's total, so a total of
                    // 40 and a count of 10 show a quarter filled. With none, it is reset to 0 of
                    // 100, which also avoids a maximum of 0.
                    if (count > 0) {
                        duration_study.setMax(total);
                        duration_study.setProgress(count);
                    } else {
                        duration_study.setMax(100);
                        duration_study.setProgress(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getClassNum() {
        UserBean userBean = UserBean.getUserBean(mContext);
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        MyHttpUtil.post("v2/duration", map, new MyCallBack(mContext) {
            @Override
            protected void accessNetworkSuccess(String paramsJson) {
                try {
                    JSONObject jsonObject = new JSONObject(paramsJson);
                    // part1 is shown as a plain number; if the key is missing, getInt throws and
                    // the text stays unchanged.
                    int num = jsonObject.getInt("part1");
                    text_class_num.setText(num + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
