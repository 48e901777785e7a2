/*
 * A screen that shows a user's profile, whose view fields are filled in once its layout is set.
 * onCreate makes its own notifier current, registers this activity as a listener on it, runs the
 * parent's onCreate, restores the previous notifier and then sets the layout. Each setContentView
 * override tells the notifier that views changed, and the notifier calls onViewChanged, which
 * binds every field by id and then calls initViews. The nested builder starts this screen from a
 * Context, a platform Fragment or a support Fragment, and sends any result back to whichever of
 * them it was built from.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.ui.CanMoveFloatingButton;
import cn.com.brivonia.chexuetang.ui.CircleImage;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance, so the listener registered during onCreate hears only about this
     * activity's content view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and the parent's onCreate
        // run, so their registrations land here. The previous notifier is kept so it can be put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate so that the registration happens while this activity's
        // notifier is current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which notifies listeners and fills the view
        // fields. Until this call returns, every view field is still unassigned.
        setContentView(R.layout.userinfo_layout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up ids in this activity's window.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups in onViewChanged can find the
        // views.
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

    /**
     * The static factories below return a builder for this exact subclass, so the field wiring
     * above always runs.
     */
    public static UserInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new UserInfoActivity_ .IntentBuilder_(context);
    }

    public static UserInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UserInfoActivity_ .IntentBuilder_(fragment);
    }

    public static UserInfoActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new UserInfoActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type declared in userinfo_layout, or the cast throws. An
        // id missing from the layout leaves that field null.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        image_collection = ((ImageView) hasViews.internalFindViewById(R.id.image_collection));
        text_save_message = ((TextView) hasViews.internalFindViewById(R.id.text_save_message));
        real_name_tv = ((TextView) hasViews.internalFindViewById(R.id.real_name_tv));
        phone_ed = ((TextView) hasViews.internalFindViewById(R.id.phone_ed));
        text_address = ((TextView) hasViews.internalFindViewById(R.id.text_address));
        text_ewm = ((TextView) hasViews.internalFindViewById(R.id.text_ewm));
        birthday_tv1 = ((TextView) hasViews.internalFindViewById(R.id.birthday_tv1));
        sex_group = ((TextView) hasViews.internalFindViewById(R.id.sex_group));
        text_school = ((TextView) hasViews.internalFindViewById(R.id.text_school));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        text_is_collection = ((TextView) hasViews.internalFindViewById(R.id.text_is_collection));
        idCard_tv = ((TextView) hasViews.internalFindViewById(R.id.idCard_tv));
        text_licence_title = ((TextView) hasViews.internalFindViewById(R.id.text_licence_title));
        username_ed = ((EditText) hasViews.internalFindViewById(R.id.username_ed));
        user_person_img = ((CircleImage) hasViews.internalFindViewById(R.id.user_person_img));
        btn_sys = ((CanMoveFloatingButton) hasViews.internalFindViewById(R.id.btn_sys));
        head_rl = ((LinearLayout) hasViews.internalFindViewById(R.id.head_rl));
        layout_sync_info = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sync_info));
        layout_sex = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sex));
        layout_school = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_school));
        layout_phone = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_phone));
        layout_collect_photo = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_collect_photo));
        layout_add = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_add));
        ewm_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.ewm_layout));
        layout_birthday = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_birthday));
        layout_licence_title = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_licence_title));
        layout_address = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_address));
        layout_remove_user = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_remove_user));
        // Called last, so initViews can rely on every field above having been assigned.
        initViews();
    }

    /**
     * Keeps the fragment, if any, so startForResult can deliver the result to it rather than to
     * its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, UserInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from the fragment's activity at construction time.
            super(fragment.getActivity(), UserInfoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), UserInfoActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses where the result goes in this order: support fragment, platform fragment,
            // then an Activity context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context the builder was created with.
            return new PostActivityStarter(context);
        }

    }

}
