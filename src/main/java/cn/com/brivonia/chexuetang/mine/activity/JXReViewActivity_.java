/*
 * Subclass of JXReViewActivity that binds its widget fields and builds intents for it. onCreate
 * makes its own notifier current while init_ registers this activity as the listener, then
 * restores the previous one. Each setContentView override calls notifyViewChanged, which makes
 * onViewChanged look up every widget field through internalFindViewById and then run initViews.
 * IntentBuilder_ targets this class and chooses how to start it for a result from the fragment or
 * context it was built with.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JXReViewActivity_ extends JXReViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance; it is made current only while init_ runs, so the
     * listener registration lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the field lookups and initViews happen at
        // this point, through the setContentView override.
        setContentView(R.layout.activity_web_view);
    }

    /**
     * Lets the notifier look up views by id on this activity's window.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView variants notify after the content is set, so replacing the content
     * rebinds the fields and runs initViews again.
     */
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

    /**
     * The three intent factories differ only in what they start from, which later decides how
     * startForResult launches the activity.
     */
    public static JXReViewActivity_.IntentBuilder_ intent(Context context) {
        return new JXReViewActivity_.IntentBuilder_(context);
    }

    public static JXReViewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new JXReViewActivity_.IntentBuilder_(fragment);
    }

    public static JXReViewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new JXReViewActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * initViews is called only after every field is assigned, because it immediately uses
     * tv_explain, title_bar_name, title_img_back and tv_rV_url.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        text_one_1 = hasViews.internalFindViewById(R.id.text_one_1);
        tv_rV_url = hasViews.internalFindViewById(R.id.tv_rV_url);
        tv_explain = hasViews.internalFindViewById(R.id.tv_explain);
        tv_re_one_1 = hasViews.internalFindViewById(R.id.tv_re_one_1);
        tv_re_one_2 = hasViews.internalFindViewById(R.id.tv_re_one_2);
        tv_re_one_3 = hasViews.internalFindViewById(R.id.tv_re_one_3);
        tv_re_one_4 = hasViews.internalFindViewById(R.id.tv_re_one_4);
        text_one_2 = hasViews.internalFindViewById(R.id.text_one_2);
        tv_re_four_1 = hasViews.internalFindViewById(R.id.tv_re_four_1);
        tv_re_four_2 = hasViews.internalFindViewById(R.id.tv_re_four_2);
        tv_re_four_3 = hasViews.internalFindViewById(R.id.tv_re_four_3);
        tv_re_four_4 = hasViews.internalFindViewById(R.id.tv_re_four_4);
        text_one_3 = hasViews.internalFindViewById(R.id.text_one_3);
        text_one_4 = hasViews.internalFindViewById(R.id.text_one_4);
        text_one_hint = hasViews.internalFindViewById(R.id.text_one_hint);
        text_four_hint = hasViews.internalFindViewById(R.id.text_four_hint);
        text_four_1 = hasViews.internalFindViewById(R.id.text_four_1);
        text_four_2 = hasViews.internalFindViewById(R.id.text_four_2);
        text_four_3 = hasViews.internalFindViewById(R.id.text_four_3);
        text_four_4 = hasViews.internalFindViewById(R.id.text_four_4);
        title_bar_name = hasViews.internalFindViewById(R.id.title_bar_name);
        image_one_1 = hasViews.internalFindViewById(R.id.image_one_1);
        image_one_2 = hasViews.internalFindViewById(R.id.image_one_2);
        image_one_3 = hasViews.internalFindViewById(R.id.image_one_3);
        image_four_1 = hasViews.internalFindViewById(R.id.image_four_1);
        image_four_2 = hasViews.internalFindViewById(R.id.image_four_2);
        image_four_3 = hasViews.internalFindViewById(R.id.image_four_3);
        title_img_back = hasViews.internalFindViewById(R.id.title_img_back);
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<JXReViewActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; when both are null, the builder
         * starts from a plain context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JXReViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), JXReViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), JXReViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch goes through the support fragment first, then the platform fragment, then an
         * Activity context. A non-Activity context falls back to startActivity, where requestCode
         * is not used and no result is delivered.
         */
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
