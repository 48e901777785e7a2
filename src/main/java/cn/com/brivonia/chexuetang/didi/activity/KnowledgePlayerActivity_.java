/*
 * Subclasses KnowledgePlayerActivity to load the activity_knowledge_player layout, bind its views
 * to the inherited fields and then run initView. It also supplies IntentBuilder_, which launches
 * the screen from a Context, a platform Fragment or an AndroidX Fragment. In onCreate the activity
 * registers itself on its own OnViewChangedNotifier, runs the parent onCreate, and only then sets
 * the content view. Setting the content view fires onViewChanged, which fills the view fields. The
 * notifier field is the state that links the setContentView overloads to onViewChanged.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnowledgePlayerActivity_ extends KnowledgePlayerActivity
  implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier that receives the listener registration made in init_. Calling
   * notifyViewChanged on it leads to onViewChanged on this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this notifier the current static one and returns the old one, so the
    // registration in init_ lands on this instance. Restoring the old one afterwards leaves the
    // static current notifier as it was before onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The parent onCreate runs before any view is bound, so the view fields are still null at that
    // point unless the parent sets a content view itself.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout here goes through the override below, which notifies and so binds every
    // view field and calls initView.
    setContentView(R.layout.activity_knowledge_player);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // findViewById returns null for an id absent from the current layout, so a missing view leaves
    // its field null rather than failing here.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying only after super.setContentView ensures the new hierarchy is in place before
    // lookups. All three overloads do this, so replacing the content view again rebinds every
    // field and reruns initView.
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

  public static KnowledgePlayerActivity_.IntentBuilder_ intent(Context context) {
    return new KnowledgePlayerActivity_.IntentBuilder_(context);
  }

  public static KnowledgePlayerActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new KnowledgePlayerActivity_.IntentBuilder_(fragment);
  }

  public static KnowledgePlayerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new KnowledgePlayerActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is looked up by id in the current content view and cast to the class the layout
    // must provide; a view of another class at that id throws ClassCastException.
    playerSurfaceView = (SurfaceView) hasViews.internalFindViewById(R.id.playerSurfaceView);
    bufferProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.bufferProgressBar);
    skbProgress = (SeekBar) hasViews.internalFindViewById(R.id.skbProgress);
    btnPlay = (ImageView) hasViews.internalFindViewById(R.id.btnPlay);
    backPlayList = (ImageView) hasViews.internalFindViewById(R.id.backPlayList);
    iv_fullscreen = (ImageView) hasViews.internalFindViewById(R.id.iv_fullscreen);
    image_comment_close = (ImageView) hasViews.internalFindViewById(R.id.image_comment_close);
    image_share = (ImageView) hasViews.internalFindViewById(R.id.image_share);
    image_open_intr = (ImageView) hasViews.internalFindViewById(R.id.image_open_intr);
    videoIdText = (TextView) hasViews.internalFindViewById(R.id.videoIdText);
    playDuration = (TextView) hasViews.internalFindViewById(R.id.playDuration);
    videoDuration = (TextView) hasViews.internalFindViewById(R.id.videoDuration);
    text_video_times = (TextView) hasViews.internalFindViewById(R.id.text_video_times);
    text_intr_content = (TextView) hasViews.internalFindViewById(R.id.text_intr_content);
    btn_close_ad = (TextView) hasViews.internalFindViewById(R.id.btn_close_ad);
    text_comment_times = (TextView) hasViews.internalFindViewById(R.id.text_comment_times);
    playerTopLayout = (LinearLayout) hasViews.internalFindViewById(R.id.playerTopLayout);
    playerBottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.playerBottomLayout);
    layout_video_message = (LinearLayout) hasViews.internalFindViewById(R.id.layout_video_message);
    rl_play = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_play);
    layout_commentView = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_commentView);
    layout_click_intr = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_click_intr);
    layout_ad = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_ad);
    list_videos_about = (ListviewInScrollView) hasViews.internalFindViewById(R.id.list_videos_about);
    btn_msg = (ImageButton) hasViews.internalFindViewById(R.id.btn_msg);
    et_msg = (EditText) hasViews.internalFindViewById(R.id.et_msg);
    container = (LinearLayout) hasViews.internalFindViewById(R.id.container);
    // initView runs last, after all 27 fields are assigned, so it can use any of them.
    initView();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<KnowledgePlayerActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, KnowledgePlayerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity, read once here, becomes the builder's context.
      super(fragment.getActivity(), KnowledgePlayerActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), KnowledgePlayerActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch precedence is an AndroidX fragment, then a platform fragment, so the result returns
      // to that fragment. Failing both, an Activity context receives it through ActivityCompat.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A plain Context has no result channel, so the activity is started normally and
            // requestCode is dropped.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
