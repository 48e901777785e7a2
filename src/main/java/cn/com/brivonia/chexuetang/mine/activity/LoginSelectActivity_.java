/*
 * Extends LoginSelectActivity with AndroidAnnotations view binding and a fluent launcher. onCreate
 * routes listener registration to this instance's notifier and then inflates
 * activity_login_select. Every setContentView override then fires onViewChanged, which looks up
 * the five views, attaches click handlers that forward to the parent's handler methods, and
 * finally calls afterViews. The nested IntentBuilder_ starts this activity from a Context, a
 * framework Fragment or an AndroidX Fragment.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginSelectActivity_
    extends LoginSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listeners registered while it was the current notifier
     * during onCreate; each setContentView call asks it to notify them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in init_ and any
        // made during super.onCreate land here; the previous notifier is saved so it can be
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier before inflating, so later registrations elsewhere do not
        // attach to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after super.onCreate, so the parent's view fields stay null until this
        // call triggers onViewChanged.
        setContentView(R.layout.activity_login_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout; the cast in onViewChanged
        // fixes the actual type, and a mismatched view type fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the view tree is set, so lookups in onViewChanged see the new layout;
        // calling setContentView again rebinds the fields and runs afterViews again.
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

    public static LoginSelectActivity_ .IntentBuilder_ intent(Context context) {
        return new LoginSelectActivity_ .IntentBuilder_(context);
    }

    public static LoginSelectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LoginSelectActivity_ .IntentBuilder_(fragment);
    }

    public static LoginSelectActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginSelectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_other_login = ((TextView) hasViews.internalFindViewById(R.id.tv_other_login));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        btn_login = ((Button) hasViews.internalFindViewById(R.id.btn_login));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        // A layout without this id yields null, so the listener is attached only when the view
        // exists.
        if (btn_login!= null) {
            btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginSelectActivity_ .this.btn_login();
                }
            });
        }
        if (tv_other_login!= null) {
            tv_other_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginSelectActivity_ .this.tv_other_login();
                }
            });
        }
        if (title_img_back!= null) {
            title_img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginSelectActivity_ .this.title_img_back();
                }
            });
        }
        // Runs last, once all fields are assigned and listeners attached.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginSelectActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LoginSelectActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the builder's context; the fragment is also
            // kept so that results are delivered to it.
            super(fragment.getActivity(), LoginSelectActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginSelectActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target is chosen in this order: support fragment, framework fragment,
            // Activity context, then plain Context. A plain Context cannot receive a result, so requestCode is ignored there.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
