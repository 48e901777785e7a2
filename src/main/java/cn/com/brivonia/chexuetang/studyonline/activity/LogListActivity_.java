/*
 * Extends LogListActivity to read its inputs from the launch intent, set activity_log_list and
 * bind its views. In init_, onCreate registers this instance on its own notifier and copies the
 * name, list and subject_id extras into fields, all before super.onCreate runs. Setting the layout
 * then notifies, and onViewChanged binds each view field and calls initViews, so that method sees
 * both the extras and the views. IntentBuilder_ has name, list and subject_id setters that write
 * the extras under the same keys injectExtras_ reads. It starts the activity from a support
 * fragment, a platform fragment or a context.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogListActivity_ extends LogListActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys link the builder setters to injectExtras_. Changing a key on only one side would
     * leave the matching field unset.
     */
    public final static String NAME_EXTRA = "name";
    public final static String LIST_EXTRA = "list";
    public final static String SUBJECT_ID_EXTRA = "subject_id";
    /**
     * The setContentView overloads notify it directly, so binding still works after the static
     * notifier has been restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, once the extras are already in fields, so initViews in
        // onViewChanged can use them.
        setContentView(R.layout.activity_log_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This runs before super.onCreate, so name, list and subject_id are filled before any
        // superclass setup or view binding.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is attached is what runs onViewChanged and initViews. Another
        // setContentView call would run initViews again on the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LogListActivity_.IntentBuilder_ intent(Context context) {
        return new LogListActivity_.IntentBuilder_(context);
    }

    public static LogListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LogListActivity_.IntentBuilder_(supportFragment);
    }

    public static LogListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LogListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_log_list = ((ListView) hasViews.internalFindViewById(R.id.lv_log_list));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_img_close = ((ImageView) hasViews.internalFindViewById(R.id.title_img_close));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        rb_log_all = ((RadioButton) hasViews.internalFindViewById(R.id.rb_log_all));
        rb_log_yx = ((RadioButton) hasViews.internalFindViewById(R.id.rb_log_yx));
        rb_log_dsh = ((RadioButton) hasViews.internalFindViewById(R.id.rb_log_dsh));
        rb_log_wx = ((RadioButton) hasViews.internalFindViewById(R.id.rb_log_wx));
        rg_log_list = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_log_list));
        // initViews runs last so that all the view fields above are assigned.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key absent, the field keeps its current value: on first
        // creation that is null for name and list and 0 for subject_id.
        if (extras_!= null) {
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
            if (extras_.containsKey(LIST_EXTRA)) {
                // The cast is unchecked. The list setter stores an ArrayList, which is
                // Serializable, under this key.
                list = ((ArrayList<StudyLogModel> ) extras_.getSerializable(LIST_EXTRA));
            }
            if (extras_.containsKey(SUBJECT_ID_EXTRA)) {
                subject_id = extras_.getInt(SUBJECT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields are refreshed. initViews is not called again here, so the title, the
        // adapter and the sorted sublists keep the earlier data.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LogListActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LogListActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so the
            // result goes back to it.
            super(fragment.getActivity(), LogListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LogListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an activity context the request code cannot be used, so the
                        // activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public LogListActivity_.IntentBuilder_ name(String name) {
            // Each setter returns the builder, so calls can be chained before the activity is
            // started.
            return super.extra(NAME_EXTRA, name);
        }

        public LogListActivity_.IntentBuilder_ list(ArrayList<StudyLogModel> list) {
            // The list travels as a Serializable extra, so its StudyLogModel entries are
            // serialized along with it.
            return super.extra(LIST_EXTRA, list);
        }

        public LogListActivity_.IntentBuilder_ subject_id(int subject_id) {
            return super.extra(SUBJECT_ID_EXTRA, subject_id);
        }

    }

}
