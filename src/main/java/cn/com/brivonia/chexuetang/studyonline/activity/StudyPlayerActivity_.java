/*
 * Sets up a study video player screen: onCreate makes this instance's notifier the shared static
 * one while the parent's onCreate runs, then inflates activity_study_player. Each setContentView
 * override then fires onViewChanged, which binds the parent's view fields by id and finally calls
 * initViews. The nested builder launches this screen from a Context, a platform Fragment or an
 * AndroidX Fragment, and startForResult routes the launch through whichever of these it was built
 * with. The view fields are bound only once a setContentView call has run, so the parent must not
 * read them before that.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.ui.CanMoveFloatingButton;

import com.bokecc.sdk.mobile.play.MarqueeView;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyPlayerActivity_
    extends StudyPlayerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged hands them this activity
     * as the HasViews to look views up in.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and binding still happens because this
        // activity is already registered on onViewChangedNotifier_ and the override below notifies
        // it.
        setContentView(R.layout.activity_study_player);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification comes after super so lookups see the newly set hierarchy; calling any
        // setContentView again rebinds every field and runs initViews again.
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
     * Starting point for launching this screen; the returned builder carries the intent to start.
     */
    public static StudyPlayerActivity_ .IntentBuilder_ intent(Context context) {
        return new StudyPlayerActivity_ .IntentBuilder_(context);
    }

    public static StudyPlayerActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new StudyPlayerActivity_ .IntentBuilder_(fragment);
    }

    public static StudyPlayerActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new StudyPlayerActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the view with that id in the layout is of another
        // type.
        playerSurfaceView = ((SurfaceView) hasViews.internalFindViewById(R.id.playerSurfaceView));
        bufferProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.bufferProgressBar));
        btnPlay = ((ImageView) hasViews.internalFindViewById(R.id.btnPlay));
        backPlayList = ((ImageView) hasViews.internalFindViewById(R.id.backPlayList));
        iv_fullscreen = ((ImageView) hasViews.internalFindViewById(R.id.iv_fullscreen));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        videoIdText = ((TextView) hasViews.internalFindViewById(R.id.videoIdText));
        playDuration = ((TextView) hasViews.internalFindViewById(R.id.playDuration));
        videoDuration = ((TextView) hasViews.internalFindViewById(R.id.videoDuration));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        tv_timer_duration = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_duration));
        tv_signOut_hint = ((TextView) hasViews.internalFindViewById(R.id.tv_signOut_hint));
        btn_full_signOut = ((CanMoveFloatingButton) hasViews.internalFindViewById(R.id.btn_full_signOut));
        skbProgress = ((SeekBar) hasViews.internalFindViewById(R.id.skbProgress));
        playerTopLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.playerTopLayout));
        playerBottomLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.playerBottomLayout));
        btn_signOut = ((LinearLayout) hasViews.internalFindViewById(R.id.btn_signOut));
        ll_signOut = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_signOut));
        rl_play = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_play));
        layout_player_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_player_title));
        player_bottom_tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.player_bottom_tabLayout));
        player_bottom_pager = ((ViewPager) hasViews.internalFindViewById(R.id.player_bottom_pager));
        definitionBtn = ((Button) hasViews.internalFindViewById(R.id.definitionBtn));
        mv_video = ((MarqueeView) hasViews.internalFindViewById(R.id.mv_video));
        // Runs only after every field above is assigned, so initViews can use all of them.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StudyPlayerActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor built the builder; both
         * stay null for the Context one.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, StudyPlayerActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context; a fragment that is not attached
            // gives null here.
            super(fragment.getActivity(), StudyPlayerActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StudyPlayerActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: AndroidX fragment, then platform fragment, then an Activity
            // context, so the result reaches the caller's own onActivityResult.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain non-Activity context cannot receive results, so requestCode is
                        // dropped and the screen is started normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context the builder was created with.
            return new PostActivityStarter(context);
        }

    }

}
