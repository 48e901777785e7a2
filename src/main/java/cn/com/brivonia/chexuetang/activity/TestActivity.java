/*
 * A developer settings screen that shows the API server address and lets the user switch among
 * four preset servers, pushing each choice to ApiRetrofit. When the stored login flag is set, it
 * also loads the saved RuleModel, copies its flags into checkboxes and its start, playing and
 * logout values into three radio groups, and saves the whole model again after every change. The
 * fields context, isLogin and userModel are filled in initViews and then read by every listener
 * and click handler, so initViews has to run before any of them fire.
 */
package cn.com.brivonia.chexuetang.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.api.ApiRetrofit;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivity2 {

    /**
     * Holds the activity itself so the anonymous listeners below can pass a Context to RuleModel,
     * where `this` would refer to the listener.
     */
    Context context;
    /**
     * Shows the current server address; it is disabled in initViews, so only the rg_url buttons
     * can change it.
     */
    @ViewById
    EditText et_server;
    @ViewById
    EditText ed_yztcjg;


    @ViewById
    RadioGroup rg_url;
    @ViewById
    RadioGroup rg_start;
    @ViewById
    RadioGroup rg_playing;
    @ViewById
    RadioGroup rg_stop;
    @ViewById
    AppCompatRadioButton rb_official;
    @ViewById
    AppCompatRadioButton rb_inner_test;
    @ViewById
    AppCompatRadioButton rb_outer_test;
    @ViewById
    AppCompatRadioButton rb_mock;
    @ViewById
    AppCompatRadioButton rb_start_0;
    @ViewById
    AppCompatRadioButton rb_start_1;
    @ViewById
    AppCompatRadioButton rb_start_2;
    @ViewById
    AppCompatRadioButton rb_start_3;
    @ViewById
    AppCompatRadioButton rb_start_4;
    @ViewById
    AppCompatRadioButton rb_start_5;
    @ViewById
    AppCompatRadioButton rb_playing_0;
    @ViewById
    AppCompatRadioButton rb_playing_1;
    @ViewById
    AppCompatRadioButton rb_playing_2;
    @ViewById
    AppCompatRadioButton rb_playing_3;
    @ViewById
    AppCompatRadioButton rb_playing_4;
    @ViewById
    AppCompatRadioButton rb_playing_5;
    @ViewById
    AppCompatRadioButton rb_stop_0;
    @ViewById
    AppCompatRadioButton rb_stop_1;
    @ViewById
    AppCompatRadioButton rb_stop_2;
    @ViewById
    AppCompatRadioButton rb_stop_3;
    @ViewById
    AppCompatRadioButton rb_stop_4;
    @ViewById
    AppCompatRadioButton rb_stop_5;


    @ViewById
    AppCompatCheckBox cb_play_order;
    @ViewById
    AppCompatCheckBox cb_play_seek;
    @ViewById
    AppCompatCheckBox cb_jump;
    @ViewById
    AppCompatCheckBox cb_collection;
    @ViewById
    AppCompatCheckBox cb_exam;
    @ViewById
    AppCompatCheckBox cb_moni;
    @ViewById
    AppCompatCheckBox cb_vip_tjr;

    /**
     * Read once in initViews from preferences, with false when the key is absent; it decides
     * whether the rule controls are filled and listened to, and it gates every checkbox handler.
     */
    boolean isLogin;
    /**
     * The one RuleModel instance that every handler changes in place and then persists as a whole,
     * so changes made through different controls add up in the same object.
     */
    private RuleModel userModel;

    /**
     * Launches through TestActivity_ rather than this class, because only the subclass injects the
     * views that initViews dereferences.
     */
    public static void start(Context context) {
        TestActivity_.intent(context).start();
    }

    /**
     * Called at the end of TestActivity_.onViewChanged, after every view field has been assigned.
     */
    @AfterViews
    protected void initViews() {
        context = this;
        et_server.setText(ApiRetrofit.BASE_SERVER_URL);
        // Checks the preset that matches the current URL; if none matches, no button is checked.
        // This runs before the listener is attached, so restoring the checked state does not call
        // setServerUrl again.
        if (ApiRetrofit.BASE_URL_OFFICIAL.equals(ApiRetrofit.BASE_SERVER_URL)) {
            rb_official.setChecked(true);
        } else if (ApiRetrofit.BASE_URL_INNER_TEST.equals(ApiRetrofit.BASE_SERVER_URL)) {
            rb_inner_test.setChecked(true);
        } else if (ApiRetrofit.BASE_URL_OUTER_TEST.equals(ApiRetrofit.BASE_SERVER_URL)) {
            rb_outer_test.setChecked(true);
        } else if (ApiRetrofit.BASE_URL_MOCK.equals(ApiRetrofit.BASE_SERVER_URL)) {
            rb_mock.setChecked(true);
        }
        et_server.setEnabled(false);
        rg_url.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String url = "";
                // Each case pairs a button with its preset constant.
                switch (checkedId) {
                    case R.id.rb_official:
                        url = ApiRetrofit.BASE_URL_OFFICIAL;
                        break;
                    case R.id.rb_inner_test:
                        url = ApiRetrofit.BASE_URL_INNER_TEST;
                        break;
                    case R.id.rb_outer_test:
                        url = ApiRetrofit.BASE_URL_OUTER_TEST;
                        break;
                    case R.id.rb_mock:
                        url = ApiRetrofit.BASE_URL_MOCK;
                        break;
                }
                // The text field and ApiRetrofit are updated from the same value, so the field
                // shows what was just passed to setServerUrl.
                et_server.setText(url);
                ApiRetrofit.setServerUrl(url);
            }
        });

        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        // Loaded even when not logged in; the checkbox handlers still return early in that case,
        // so it is only changed after a login.
        userModel = RuleModel.getRule(context);
        if (isLogin) {
            // A flag counts as on only when it equals 1; any other stored value, such as 2, leaves
            // the box unchecked. The seven blocks below follow the same rule.
            if (1 == userModel.getOrder()) {
                cb_play_order.setChecked(true);
            } else {
                cb_play_order.setChecked(false);
            }
            if (1 == userModel.getDrag()) {
                cb_play_seek.setChecked(true);
            } else {
                cb_play_seek.setChecked(false);
            }
            if (userModel.getJump()==1) {
                cb_jump.setChecked(true);
            } else {
                cb_jump.setChecked(false);
            }
            if (userModel.getIs_collection()==1) {
                cb_collection.setChecked(true);
            } else {
                cb_collection.setChecked(false);
            }
            if (userModel.getExam_isshow()==1) {
                cb_exam.setChecked(true);
            } else {
                cb_exam.setChecked(false);
            }
            if (userModel.getExam_limit()==1) {
                cb_moni.setChecked(true);
            } else {
                cb_moni.setChecked(false);
            }
            if (userModel.getTiku_referee()==1) {
                cb_vip_tjr.setChecked(true);
            } else {
                cb_vip_tjr.setChecked(false);
            }
            // Shows the check interval with a unit suffix appended; for example, 30 is displayed
            // as 30 followed by that suffix.
            ed_yztcjg.setText(userModel.getCheck_interval()+"秒");
            // Values 0 to 5 check the matching button; any other value leaves the group unchecked.
            // These checks run before the group listeners are attached, so restoring the state
            // writes nothing back.
            switch (userModel.getStart()) {
                case 0:
                    rb_start_0.setChecked(true);
                    break;
                case 1:
                    rb_start_1.setChecked(true);
                    break;
                case 2:
                    rb_start_2.setChecked(true);
                    break;
                case 3:
                    rb_start_3.setChecked(true);
                    break;
                case 4:
                    rb_start_4.setChecked(true);
                    break;
                case 5:
                    rb_start_5.setChecked(true);
                    break;
            }
            switch (userModel.getPlaying()) {
                case 0:
                    rb_playing_0.setChecked(true);
                    break;
                case 1:
                    rb_playing_1.setChecked(true);
                    break;
                case 2:
                    rb_playing_2.setChecked(true);
                    break;
                case 3:
                    rb_playing_3.setChecked(true);
                    break;
                case 4:
                    rb_playing_4.setChecked(true);
                    break;
                case 5:
                    rb_playing_5.setChecked(true);
                    break;
            }
            switch (userModel.getLogout()) {
                case 0:
                    rb_stop_0.setChecked(true);
                    break;
                case 1:
                    rb_stop_1.setChecked(true);
                    break;
                case 2:
                    rb_stop_2.setChecked(true);
                    break;
                case 3:
                    rb_stop_3.setChecked(true);
                    break;
                case 4:
                    rb_stop_4.setChecked(true);
                    break;
                case 5:
                    rb_stop_5.setChecked(true);
                    break;
            }

            // The radio button labels carry the numeric rule values.
            rg_start.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Reads the group's checked id instead of the callback argument; for a normal
                    // user selection the two are the same.
                    int id = radioGroup.getCheckedRadioButtonId();
                    AppCompatRadioButton rb = findViewById(id);
                    String s = rb.getText().toString();
                    // For example, a button labelled "3" stores 3 through setStart.
                    int value = Integer.parseInt(s);
                    userModel.setStart(value);
                    // Saves the entire model, including any flags changed earlier on this screen,
                    // not just the start value.
                    RuleModel.updateRule(context, userModel);

                }
            });
            // Same label-to-number pattern as rg_start, but the value goes to setPlaying.
            rg_playing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    AppCompatRadioButton rb = findViewById(checkedRadioButtonId);
                    String s = rb.getText().toString();
                    int value = Integer.parseInt(s);
                    userModel.setPlaying(value);
                    RuleModel.updateRule(context, userModel);
                }
            });
            // Same pattern again; this group's value goes to setLogout.
            rg_stop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    AppCompatRadioButton rb = findViewById(checkedRadioButtonId);
                    String s = rb.getText().toString();
                    int value = Integer.parseInt(s);
                    userModel.setLogout(value);
                    RuleModel.updateRule(context, userModel);
                }
            });
        }

    }


    /**
     * No presenter is supplied for this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * A CompoundButton toggles before its click listener runs, so isChecked here already reports
     * the new state. The handler is wired in TestActivity_.onViewChanged.
     */
    @Click
    void cb_play_order() {
        // The box has already toggled on screen, but nothing is stored when not logged in.
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        // Maps the checked state to the model's flag encoding: 1 when checked, otherwise 0.
        int value = 0;
        if (cb_play_order.isChecked()) {
            value = 1;
        }
        userModel.setOrder(value);
        RuleModel.updateRule(context, userModel);
    }

    /**
     * Same pattern as cb_play_order, stored through setDrag.
     */
    @Click
    void cb_play_seek() {
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        int value = 0;
        if (cb_play_seek.isChecked()) {
            value = 1;
        }
        userModel.setDrag(value);
        RuleModel.updateRule(context, userModel);
    }

    /**
     * Same 1/0 encoding, written directly to the jump flag before saving the whole model.
     */
    @Click
    void cb_jump() {
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        if (cb_jump.isChecked()) {
            userModel.setJump(1);
        } else {
            userModel.setJump(0);
        }
        RuleModel.updateRule(context, userModel);
    }

    /**
     * Same pattern, stored as is_collection.
     */
    @Click
    void cb_collection() {
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        if (cb_collection.isChecked()) {
            userModel.setIs_collection(1);
        } else {
            userModel.setIs_collection(0);
        }
        RuleModel.updateRule(context, userModel);
    }

    /**
     * Same pattern, stored as exam_isshow.
     */
    @Click
    void cb_exam() {
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        if (cb_exam.isChecked()) {
            userModel.setExam_isshow(1);
        } else {
            userModel.setExam_isshow(0);
        }
        RuleModel.updateRule(context, userModel);
    }

    /**
     * Same pattern, stored as exam_limit.
     */
    @Click
    void cb_moni() {
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        if (cb_moni.isChecked()) {
            userModel.setExam_limit(1);
        } else {
            userModel.setExam_limit(0);
        }
        RuleModel.updateRule(context, userModel);
    }

    /**
     * Same pattern, stored as tiku_referee.
     */
    @Click
    void cb_vip_tjr() {
        if (!isLogin) {
            ToastUtils.showToast("need login first");
            return;
        }
        if (cb_vip_tjr.isChecked()) {
            userModel.setTiku_referee(1);
        } else {
            userModel.setTiku_referee(0);
        }
        RuleModel.updateRule(context, userModel);
    }
}
