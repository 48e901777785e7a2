/*
 * Subclass that wires SettingActivity to its layout: it binds every widget field by id, then calls
 * initViews, and it offers static intent builders for starting the screen from a context or
 * fragment. During onCreate it swaps in its own OnViewChangedNotifier, registers itself on it,
 * runs the parent onCreate and restores the previous notifier, then sets the settings layout. Each
 * setContentView overload tells that notifier the views changed, which lands in onViewChanged. The
 * fields are therefore null until the layout is set, and initViews runs only after super.onCreate
 * has returned.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance listens on this private notifier; only views set through these setContentView
     * overrides reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // onCreate; the registration in init_ goes to the one installed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and this call is what triggers field
        // binding and initViews.
        setContentView(R.layout.setting_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search the activity's own view tree, so an id missing from setting_layout leaves
        // its field null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call to a setContentView overload rebinds every field and runs initViews
        // again, which re-registers the listeners and re-sends the version request.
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

    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout, or a ClassCastException is thrown
        // here.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        file_size = ((TextView) hasViews.internalFindViewById(R.id.file_size));
        text_update = ((TextView) hasViews.internalFindViewById(R.id.text_update));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        exit_btn = ((Button) hasViews.internalFindViewById(R.id.exit_btn));
        clear_cache_rl = ((LinearLayout) hasViews.internalFindViewById(R.id.clear_cache_rl));
        about_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.about_layout));
        layout_userTP = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_userTP));
        layout_privacy = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_privacy));
        push_switch = ((CheckBox) hasViews.internalFindViewById(R.id.push_switch));
        gexing_push_switch = ((CheckBox) hasViews.internalFindViewById(R.id.gexing_push_switch));
        layout_invoice = ((View) hasViews.internalFindViewById(R.id.layout_invoice));
        check_update = ((View) hasViews.internalFindViewById(R.id.check_update));
        red_hint_point = ((View) hasViews.internalFindViewById(R.id.red_hint_point));
        // initViews is called last, once every field is assigned.
        initViews();
    }

    /**
     * Builds the intent that opens this screen; the fragment constructors take the context from
     * fragment.getActivity() and keep the fragment so a result returns to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses where the result goes: a support fragment first, then a platform fragment,
            // then an Activity context; a plain context just starts the screen, and the request
            // code is unused.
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
            return new PostActivityStarter(context);
        }

    }

}
