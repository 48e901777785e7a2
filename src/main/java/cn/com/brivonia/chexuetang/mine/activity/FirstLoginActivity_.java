/*
 * Binds FirstLoginActivity's view fields, starts its setup once the layout is set, and offers an
 * intent builder for launching it. During onCreate a private OnViewChangedNotifier is swapped in
 * while this instance registers itself as a listener, and then the previous notifier is restored.
 * Setting the content view later notifies that notifier, which calls onViewChanged to look up
 * every view and run initViews.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirstLoginActivity_
    extends FirstLoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ and super.onCreate, so the registration lands on this
        // instance's notifier rather than whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initViews, reached through onViewChanged,
        // runs only after the base class's onCreate has finished.
        setContentView(R.layout.activity_first_login);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the view is in place, so the lookups in
        // onViewChanged see the new hierarchy. Calling one again rebinds the fields and runs
        // initViews a second time.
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

    public static FirstLoginActivity_.IntentBuilder_ intent(Context context) {
        return new FirstLoginActivity_.IntentBuilder_(context);
    }

    public static FirstLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FirstLoginActivity_.IntentBuilder_(fragment);
    }

    public static FirstLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FirstLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_user_login = ((Button) hasViews.internalFindViewById(R.id.btn_user_login));
        login_idCard = ((EditText) hasViews.internalFindViewById(R.id.login_idCard));
        edit_realName = ((EditText) hasViews.internalFindViewById(R.id.edit_realName));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_img_close = ((ImageView) hasViews.internalFindViewById(R.id.title_img_close));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        text_city = ((TextView) hasViews.internalFindViewById(R.id.text_city));
        text_licence_title = ((TextView) hasViews.internalFindViewById(R.id.text_licence_title));
        layout_root = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_root));
        // initViews runs last so that every field above is already assigned. A view missing from
        // the layout leaves its field null.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FirstLoginActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FirstLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, taken when the builder is made.
            super(fragment.getActivity(), FirstLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FirstLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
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
