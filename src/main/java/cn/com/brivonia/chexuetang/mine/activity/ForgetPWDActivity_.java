/*
 * Subclass of ForgetPWDActivity that copies the "openType" intent extra into the parent's type
 * field and builds the activity_forget_pwd screen. init_ registers the activity on its own
 * notifier and injects the extra before super.onCreate, so type is set before any parent code
 * runs. Setting the layout fires onViewChanged, which binds the phone, code, button, title and
 * hint views and then calls initViews. setIntent re-injects the extra. IntentBuilder_ builds and
 * launches the intent from a Context or a Fragment.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of ForgetPWDActivity: the "openType" extra (1 SMS log-in, 2 forgot password,
 * 3 SMS log-in with this phone) is injected into type before the views are bound and initViews runs.
 */
public final class ForgetPWDActivity_
    extends ForgetPWDActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier, used only while installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, init_ registers the activity and copies the extra. The
        // previous notifier is put back before the layout is set, and the layout then triggers
        // binding through the notifier held in the field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a layout whose view classes differ from those in onViewChanged
        // fails at those casts, and a missing id leaves the field null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the parent's onCreate and later initViews already see the
        // injected type.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The key is checked first, so a missing "openType" leaves type at its current value
            // instead of overwriting it with getInt's default of 0.
            if (extras_.containsKey("openType")) {
                this.type = extras_.getInt("openType");
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Re-reads the extra whenever the intent is replaced, so a new intent carrying "openType"
        // changes type. Views and initViews are not rerun here, so anything initViews derived from
        // the old type stays as it was.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent sets the layout; every call rebinds the seven fields and
        // reruns initViews.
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

    public static ForgetPWDActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPWDActivity_.IntentBuilder_(context);
    }

    public static ForgetPWDActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ForgetPWDActivity_.IntentBuilder_(fragment);
    }

    public static ForgetPWDActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ForgetPWDActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.edit_phone = ((EditText) hasViews.internalFindViewById(R.id.edit_phone));
        this.edit_code = ((EditText) hasViews.internalFindViewById(R.id.edit_code));
        this.btn_get_phone_code = ((Button) hasViews.internalFindViewById(R.id.btn_get_phone_code));
        this.btn_find_pwd = ((Button) hasViews.internalFindViewById(R.id.btn_find_pwd));
        this.title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        this.title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        this.text_red_hint = ((TextView) hasViews.internalFindViewById(R.id.text_red_hint));
        // Called only after every field above is assigned, so initViews can use any of them.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForgetPWDActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetPWDActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached for getActivity to give the builder a usable context.
            super(fragment.getActivity(), ForgetPWDActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPWDActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then an Activity
            // context, so results return to whichever started it. With a non-Activity context
            // there is nowhere to deliver a result, so startActivity is used and requestCode is
            // discarded.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context regardless of which branch launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
