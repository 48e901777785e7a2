/*
 * Subclass of StudyPlayActivity that binds its view fields by id and offers intent builders to
 * launch it. onCreate registers this instance with an OnViewChangedNotifier, and each
 * setContentView override then notifies it, so onViewChanged looks up every widget and calls
 * afterViews. Launches should name this class, because StudyPlayActivity by itself never assigns
 * those fields.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.ui.HotspotSeekBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyPlayActivity_ extends StudyPlayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that receives the listener registered in init_ and fires after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one only while init_ and
        // super.onCreate run, so registrations made then land here; the old one is restored
        // afterwards. The layout is set last, and that triggers onViewChanged, and so afterViews,
        // after the base onCreate has finished.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_study_play);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Registers this activity on whichever notifier is current, which onCreate has just made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView forms notify only after the content is set, so onViewChanged can
     * find views by id.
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
     * Static entry points return a builder tied to the caller, and its startForResult later picks
     * the matching launch call.
     */
    public static StudyPlayActivity_.IntentBuilder_ intent(Context context) {
        return new StudyPlayActivity_.IntentBuilder_(context);
    }

    public static StudyPlayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new StudyPlayActivity_.IntentBuilder_(fragment);
    }

    public static StudyPlayActivity_.IntentBuilder_ intent(
            androidx.fragment.app.Fragment supportFragment) {
        return new StudyPlayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every widget field is assigned here before afterViews runs, and afterViews is the first
        // place their listeners are set.
        playerSurfaceView = (TextureView) hasViews.internalFindViewById(R.id.playerSurfaceView);
        bufferProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.bufferProgressBar);
        btnPlay = (ImageView) hasViews.internalFindViewById(R.id.btnPlay);
        backPlayList = (ImageView) hasViews.internalFindViewById(R.id.backPlayList);
        iv_fullscreen = (ImageView) hasViews.internalFindViewById(R.id.iv_fullscreen);
        title_img_back = (ImageView) hasViews.internalFindViewById(R.id.title_img_back);
        videoIdText = (TextView) hasViews.internalFindViewById(R.id.videoIdText);
        playDuration = (TextView) hasViews.internalFindViewById(R.id.playDuration);
        videoDuration = (TextView) hasViews.internalFindViewById(R.id.videoDuration);
        title_bar_name = (TextView) hasViews.internalFindViewById(R.id.title_bar_name);
        skbProgress = (HotspotSeekBar) hasViews.internalFindViewById(R.id.skbProgress);
        playerBottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.playerBottomLayout);
        playerTopLayout = (LinearLayout) hasViews.internalFindViewById(R.id.playerTopLayout);
        rl_play = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_play);
        layout_player_title = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_player_title);
        definitionBtn = (Button) hasViews.internalFindViewById(R.id.definitionBtn);
        course_expand_list = (ExpandableListView) hasViews.internalFindViewById(R.id.course_expand_list);
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StudyPlayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StudyPlayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StudyPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, so the result goes back to
         * that fragment. Otherwise an Activity context starts the activity for a result, and any
         * other context can only start it with no request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult( (Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
