/*
 * Subclass that binds LoginActivity's views and offers an intent builder to launch it. onCreate
 * makes its own notifier current while registering itself as the view-change listener, then
 * restores the previous notifier and sets the login layout. Each setContentView override notifies
 * that listener, which makes onViewChanged look up every field by id and then call initViews.
 * Because of this, initViews runs only after the layout is in place.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during init_; each setContentView override fires it so the
     * fields are bound again after a layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ makes the registration in init_ land on this instance's
        // notifier rather than a shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the base class's onCreate runs before any
        // view fields are bound.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field must be assigned before initViews runs, because initViews and setListener
        // use them without null checks.
        login_edit_userName = hasViews.internalFindViewById(R.id.login_edit_userName);
        edit_very_code = hasViews.internalFindViewById(R.id.edit_very_code);
        login_edit_userPassword = hasViews.internalFindViewById(R.id.login_edit_userPassword);
        text_forget_pwd = hasViews.internalFindViewById(R.id.text_forget_pwd);
        tv_new_user = hasViews.internalFindViewById(R.id.tv_new_user);
        check_box_login_memory_password = hasViews.internalFindViewById(R.id.check_box_login_memory_password);
        check_agree = hasViews.internalFindViewById(R.id.check_agree);
        btn_user_login = hasViews.internalFindViewById(R.id.btn_user_login);
        btn_code_login = hasViews.internalFindViewById(R.id.btn_code_login);
        title_img_back = hasViews.internalFindViewById(R.id.title_img_back);
        title_img_close = hasViews.internalFindViewById(R.id.title_img_close);
        title_bar_name = hasViews.internalFindViewById(R.id.title_bar_name);
        pwd_see_cb = hasViews.internalFindViewById(R.id.pwd_see_cb);
        text_userTp = hasViews.internalFindViewById(R.id.text_userTp);
        text_privacy = hasViews.internalFindViewById(R.id.text_privacy);
        vali_code_img = hasViews.internalFindViewById(R.id.vali_code_img);
        initViews();
    }

    /**
     * Builds the launch intent for this activity from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
