/*
 * Plays a sequence of course videos through a DRM-backed SDK player on a SurfaceView and enforces
 * study-time rules around that playback. A one-second Timer posts to playerHandler, which
 * refreshes the progress bar. Once the seconds watched since the last checkpoint exceed vTime,
 * that handler starts a verification chosen by vType. Completion, sign-out and verification
 * results arrive through EventBus VerifyEvents and the local handler, and end in subVideo (which
 * posts the watched duration to the server) or in finish. surfaceCreated and changeVideo can both
 * call prepareAsync; surfaceCreated and bean decide which one does, so preparation starts only
 * once a surface and a video both exist. Shared flags (isPrepared, isPlaying, isFreeze,
 * isChangeDefinit) coordinate lifecycle pauses, definition switches, gestures and the ad
 * countdown.
 */
package cn.com.brivonia.chexuetang.study;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;
import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.TestCameraActivity;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.callback.NativeAdListener;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.event.VideoStatusEvent;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.study.bean.StartStudyBean;
import cn.com.brivonia.chexuetang.study.fragment.ProjectListFragment;
import cn.com.brivonia.chexuetang.study.fragment.StudyRuleFragment;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.RuleVerifyUtil;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.DensityUtils;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jz.myad.jzadlibrary.JzADSize;
import com.jz.myad.jzadlibrary.JzNativeAd;
import com.jz.myad.jzadlibrary.JzNativeExpressAD;

import demo.util.ParamsUtil;
import demo.view.PopMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as the player's buffering, info, prepared, error and completion listener and
 * as the surface callback. initPlayInfo registers error, info and completion; surfaceCreated
 * registers buffering and prepared, once a display exists.
 */
public class StudyPlayerActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, View.OnClickListener {

	/**
	 * Format for the ad close button. TimeCount fills in the whole seconds left, for example 3
	 * during the countdown and 0 when it finishes.
	 */
	private static final String SKIP_TEXT = "跳过 %d";
	private DWMediaPlayer player;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Only onPrepared sets this to true; surfaceDestroyed, changeVideo and a definition change
	 * clear it. The tick handler, touches, the play button and the ad timer all check it before
	 * touching the player.
	 */
	private boolean isPrepared = false;
	private ImageView playOp;
	private ProgressBar bufferProgressBar;
	private TextView videoIdText;
	private SeekBar skbProgress;
	private TextView playDuration;
	private TextView videoDuration;
	private Handler playerHandler;
	private Timer timer = new Timer();
	private TimerTask timerTask;
	/**
	 * currentPosition is a resume point in milliseconds that onPrepared seeks to; surfaceDestroyed
	 * and a definition switch save it. currentPlayPosition is the last position read by the tick
	 * handler, used to save progress and count watched time.
	 */
	int currentPosition, currentPlayPosition;
	/**
	 * Index into screenSizeArray; the start value 1 selects the "100%" entry.
	 */
	private int currentScreenSizeFlag = 1;
	/**
	 * Set when the activity pauses before the video is prepared; onPrepared then skips auto-start,
	 * and onResume clears it.
	 */
	private boolean isFreeze = false;
	private final String[] screenSizeArray = new String[] { "满屏", "100%", "75%", "50%" };
	private Context context=this;
	private Dialog dialog;
	/**
	 * Computes the surface size inside the available area: in portrait, the full width and 2/5 of
	 * the display height; in landscape, the whole display. Example in portrait on 1080x2400: the
	 * area is 1080x960. A 640x360 video fits, so scale = min(1.6875, 2.667) = 1.6875, giving
	 * 1080x608 at flag 1. The "满屏" entry has no percent sign and takes the whole area whatever the
	 * video's aspect.
	 */
	private RelativeLayout.LayoutParams getScreenSizeParams(int flag) {
		currentScreenSizeFlag = flag;
		int w_screen, h_screen;
		if (isPortrait()) {
			w_screen = wm.getDefaultDisplay().getWidth();
			h_screen = wm.getDefaultDisplay().getHeight()*2/5;
		} else {
			w_screen = wm.getDefaultDisplay().getWidth();
			h_screen = wm.getDefaultDisplay().getHeight();
		}
		String screen_size_string = screenSizeArray[flag];
		if (screen_size_string.indexOf("%") > 0) {
			int w_video = player.getVideoWidth();
			// Before the video size is known the player reports 0. The fallback of 600x400 keeps
			// the scale division away from zero.
			w_video = w_video == 0 ? 600 : w_video;
			int h_video = player.getVideoHeight();
			h_video = h_video == 0 ? 400 : h_video;
			int w_playerSize, h_playerSize;
			// A video that fits is enlarged until one edge touches the area; otherwise it is
			// shrunk by its largest overflow ratio. Example: 1920x1080 into 1080x960 gives
			// max(1.778, 1.125) = 1.778, so 1080x608.
			if (w_video <= w_screen && h_video <= h_screen) {
				float scale = Math.min((float) w_screen / w_video, (float) h_screen / h_video);
				w_playerSize = (int) Math.ceil(w_video * scale);
				h_playerSize = (int) Math.ceil(h_video * scale);
			} else {
				float scale = Math.max((float) w_video / w_screen, (float) h_video / h_screen);
				w_playerSize = (int) Math.ceil(w_video / scale);
				h_playerSize = (int) Math.ceil(h_video / scale);
			}
			// The percentage is read from the label prefix, e.g. "75%" gives 75, so 1080x608
			// becomes 810x456.
			int sizePercent = ParamsUtil.getInt(screen_size_string.substring(0, screen_size_string.indexOf("%")));
			w_playerSize = w_playerSize * sizePercent / 100;
			h_playerSize = h_playerSize * sizePercent / 100;
			return new RelativeLayout.LayoutParams(w_playerSize, h_playerSize);
		} else {
			return new RelativeLayout.LayoutParams(w_screen, h_screen);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.log("surfaceCreated");
		try {
			// The display must be attached before prepareAsync. With no video chosen yet, this
			// only records surfaceCreated, and changeVideo prepares later.
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setScreenOnWhilePlaying(true);
			player.setDisplay(holder);
			surfaceCreated = true;
			if (bean != null) {
				// The DRM server is reset before every prepareAsync here, in changeVideo and
				// around definition switches.
				demoApplication.getDRMServer().reset();
				player.prepareAsync();
			}
		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		holder.setFixedSize(width, height);
		LogUtil.log("surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.log("surfaceDestroyed");
		if (player == null) {
			return;
		}
		// The position is saved only while prepared. After stop and reset the player must be
		// prepared again when a new surface arrives, and onPrepared seeks back to currentPosition.
		if (isPrepared) {
			currentPosition = player.getCurrentPosition();
		}
		isPrepared = false;
		player.stop();
		player.reset();

	}

	/**
	 * 结束定时器和播放器播放
	 */
	private void stopTimeAndPlayer() {
		// Cancelling the tick task first keeps a periodic check from firing while a verification
		// dialog or question is open.
		myTimercancel();
		if (player.isPlaying()) {
			player.pause();
			playOp.setImageResource(R.drawable.btn_play);
		}
	}

	/**
	 * Cancelling the task leaves the shared Timer usable, so reStartTimerTask can schedule a fresh
	 * task on it.
	 */
	private void myTimercancel() {
		if (null != timerTask) {
			timerTask.cancel();
		}
	}

	private void reStartTimerTask() {
		// The task runs on the Timer thread and only posts message 0, so all player and view
		// access happens on the main thread in playerHandler. Ticks before preparation are
		// dropped.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isPrepared) {
					return;
				}
				if (playerHandler != null) {
					playerHandler.sendEmptyMessage(0);
				}
			}
		};
		// The first tick runs at once, then every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 重新开启定时器
	 */
	private void initTimerTask() {
		myTimercancel();
		reStartTimerTask();
	}

	/**
	 * Receives outcomes of verification flows started elsewhere. Type 2 resumes playback or
	 * finishes, type 5 submits study time or finishes, type 6 finishes, type 7 starts sign-out
	 * verification, and type 8 lets the exit buttons and back key close without dialogs.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(VerifyEvent event) {
		if (event != null) {
			switch (event.type) {
			case 2:
				if (event.isSuccess) {
					// A non-empty process_image makes the tick handler skip further periodic
					// checks when maxFaces is 1, since its condition is maxFaces != 1 or an empty
					// process_image.
					startStudyBean.process_image = "hasExit";
					changePlayStatus();
					// initTimerTask cancels the old task, so only the new one ticks.
					initTimerTask();
				} else {
					finish();
				}
				break;
			case 5:
				if (event.isSuccess) {
					subVideo();
				} else {
					finish();
				}
				break;
			case 6:
				finish();
				break;
			case 7:
				where = 6;
				verifyStudy(start, VerifyWhereUtil.end);
				break;
			case 8:
				courseIsOver = true;
				break;
			}
		}

	}

	/**
	 * type is a rule code from rule_list (vType, stop or start) and step a label handed to the
	 * verifier. 1 opens the liveness SDK only for sign-out (where 6) with isLive 1, otherwise the
	 * camera screen with type 3. 2 and 3 pause and run RuleVerifyUtil, which reports back through
	 * handler. 4 opens the camera screen with type 4. Any other code means no check: where 5
	 * submits at once, and where 6 pauses and calls newgetDaily.
	 */
	private void verifyStudy(int type, String step) {
		switch (type) {
		case 1:
			if (isLive == 1 && where == 6) {
				startLiveFront();
			} else {
				startToCameraAct(3, where);
			}
			break;
		case 2:
			stopTimeAndPlayer();
			// Passing handler lets RuleVerifyUtil send message 1 on success; handler then branches
			// on where to resume, submit or finish.
			new RuleVerifyUtil(context, handler, VerifyWhereUtil.daily,step, subject_id, uuid, bean).dialogSendMes();
			break;
		case 3:
			stopTimeAndPlayer();
			new RuleVerifyUtil(context, handler, VerifyWhereUtil.daily, step,
					subject_id, uuid, bean).getVerifyQuestionId();
			break;
		case 4:
			startToCameraAct(4, where);
			break;
		default:
			if (where == 5) {
				subVideo();
			} else if (where == 6) {
				stopTimeAndPlayer();
				new RuleVerifyUtil(context, handler,VerifyWhereUtil.daily,step, subject_id, uuid, bean).newgetDaily(null, 0, 0);
			}
			break;
		}
	}

	/**
	 * The camera screen receives the check type and the flow stage (where) together with uuid and
	 * subject_id, so it can report back for the right stage.
	 */
	private void startToCameraAct(int which_live, int where) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", which_live);
		bundle.putInt("where", where);
		bundle.putString("uuid", uuid);
		bundle.putInt("subject_id", subject_id);
		UIManager.turnToAct(context, TestCameraActivity.class, bundle);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completions are ignored during a definition switch and while not prepared. For an
		// unfinished video, ticks stop and the stop rule runs with where 5, which leads to
		// subVideo either directly or after a passed check. An already finished video is not
		// submitted again; it only posts status 1.
		if ((!isChangeDefinit) && isPrepared) {
			if (is_finish != 1) {
				myTimercancel();
				isCommplte = true;
				where = 5;
				verifyStudy(stop, VerifyWhereUtil.playing);
			} else {
				isCommplte = true;
				sendEventBus(true);
			}

		}
	}

	@Override
	public void onClick(View view) {
		// Example: with study_time 500 and vTime 600 the user gets timeLessDialog. Once study_time
		// exceeds vTime, the sign-out confirmation appears. After courseIsOver the screen closes
		// at once.
		switch (view.getId()) {
		case R.id.btn_full_signOut:
		case R.id.btn_signOut:
			if (courseIsOver) {
				finish();
			} else if (study_time > vTime) {
				isSignOutDialog();
			} else {
				timeLessDialog();
			}
			break;
		}
	}

	/**
	 * 改变播放暂停状态
	 */
	private void changePlayStatus() {
		// This toggles without checking preparation, so callers such as the play button check
		// isPrepared first.
		if (player.isPlaying()) {
			player.pause();
			playOp.setImageResource(R.drawable.btn_play);
		} else {
			player.start();
			playOp.setImageResource(R.drawable.btn_pause);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// The spinner appears on buffering start only while playing. Returning false reports
			// the info as not handled.
			if (player.isPlaying()) {
				bufferProgressBar.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			bufferProgressBar.setVisibility(View.GONE);
			break;
		}
		return false;
	}

	private boolean isPortrait() {
		// Any orientation other than landscape, including undefined, counts as portrait here.
		return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onResume() {
		// After a pause that happened before preparation, playback starts now only if preparation
		// has finished meanwhile; otherwise onPrepared starts it. After a normal pause, it resumes
		// only if it was playing at the pause. A null isPlaying means there was no earlier pause.
		if (isFreeze) {
			isFreeze = false;
			if (isPrepared)
				player.start();
		} else {
			if (isPlaying != null && isPlaying && isPrepared) {
				player.start();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Saving isPlaying lets onResume and onPrepared restore the user's play or pause choice
		// instead of always auto-starting.
		if (isPrepared) {
			isPlaying = player.isPlaying();
			player.pause();
		} else {
			isFreeze = true;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Progress is saved first, while bean and currentPlayPosition still hold this video's
		// values. Handlers are nulled so a late Timer tick, which checks playerHandler for null,
		// posts nothing.
		remberWatchWhere();
		timerTask.cancel();
		playerHandler.removeCallbacksAndMessages(null);
		playerHandler = null;
		alertHandler.removeCallbacksAndMessages(null);
		alertHandler = null;
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		// The DRM stream is disconnected only after the player is released. MessageEvent 5 is
		// posted after super.onDestroy.
		demoApplication.getDRMServer().disconnectCurrentStream();
		super.onDestroy();
		EventBus.getDefault().post(new MessageEvent(5));
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// When prepared, the controls are shown again with a fresh 5-second auto-hide. The surface
		// is resized because the available area changes between portrait and landscape.
		if (isPrepared) {
			setLayoutVisibility(View.GONE, false);
			setLayoutVisibility(View.VISIBLE, true);
		}
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ivFullscreen.setImageResource(R.drawable.fullscreen_open);
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ivFullscreen.setImageResource(R.drawable.fullscreen_close);
		}
		setSurfaceViewLayout();
	}

	/**
	 * Posted on playerHandler 5 seconds after the controls are shown; resetHideDelayed and
	 * setLayoutVisibility remove it first so that one pending hide exists.
	 */
	private Runnable hidePlayRunnable = new Runnable() {
		public void run() {
			setLayoutVisibility(View.GONE, false);
		}
	};
	private LinearLayout playerTopLayout;
	private LinearLayout playerBottomLayout;
	private RelativeLayout rlPlay;
	private ImageView backPlayList;
	private GestureDetector detector;
	private WindowManager wm;
	private Button definitionBtn;
	private TabLayout bt_tabLayout;
	private ViewPager bt_pager;
	private ImageView ivFullscreen;
	private String[] titles = { "目录", "规则" };
	private List<Fragment> list;
	private String imei;
	private boolean isLogin;
	private RelativeLayout layout_title;
	private int licence_id;
	private View btn_signout;
	private TextView btn_full_signOut;
	private ImageView title_img_back;
	private TextView videoText;
	private DivBean bean;
	private StartStudyBean startStudyBean;
	private int start, stop;
	private int where;
	private int min_duration;
	private int study_time;
	private int subject_id;
	private boolean courseIsOver;
	private long start_time;
	private String userId;
	private String uuid;
	private int user_source;
	private int isLive;
	private int remain_duration;
	private int rember_time;
	private int auto;
	private int hasStudyTime;
	private int maxFaces;

	/**
	 * The list fragment sends a new video. When the user picked it, the current video's position
	 * is saved before bean is replaced. A null bean is stored and nothing is played. Seeking
	 * (isDrag) is allowed when the drag rule is 1 or the video was already finished.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFragmentInteraction(ChangeVideoEvent event) {
		boolean isClick = event.isClick;
		LogUtil.log("接收消息ffff");
		if (isClick) {
			remberWatchWhere();
		}
		bean = event.bean;
		if (bean == null) {
			return;
		}
		changeVideo(bean);
		if (drag == 1) {
			isDrag = true;
		} else if(is_finish==1){
			isDrag=true;
		} else {
			isDrag = false;
		}
	}

	@Override
	protected void initViews() {
		// The order matters: rules are read from UserBean before initData, the views exist before
		// initPlayInfo asks surfaceView for its holder, and the tick handler is created before the
		// player, which is why that handler checks player for null.
		demoApplication = (MyApplication) MyApplication.getInstance();
		demoApplication.getDRMServer().reset();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_study_player);
		setStatusBarBg(R.color.exam_blue);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These bound the draggable fullscreen sign-out button. The button is shown only after
		// switching to landscape, so the portrait height serves as the horizontal bound and the
		// width as the vertical bound.
		screenWidth = dm.heightPixels-50;
		screenHeight = dm.widthPixels;
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		detector = new GestureDetector(this, new MyGesture());
		isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
		imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei, "");

		userBean = UserBean.getUserBean(context);
		if(userBean!=null){
			this.licence_id = userBean.licence_id;
			this.user_source = userBean.user_source;
			this.userId = userBean.user_id;
			// Without a rule_list every rule stays 0: vType 0 disables periodic checks, drag 0
			// blocks seeking, and min_duration 0 turns off the minutes prompt.
			if(userBean.rule_list!=null){
				maxFaces=userBean.rule_list.max_faces;
				this.isLive = userBean.rule_list.live_detect;
				this.vType = userBean.rule_list.playing.vtype;
				this.vTime = userBean.rule_list.playing.vtime;
				this.hoursLimit = userBean.rule_list.period.vtype;
				this.drag = userBean.rule_list.drag;
				this.stop = userBean.rule_list.stop;
				this.auto = userBean.rule_list.auto;
				this.start = userBean.rule_list.start;
				this.min_duration=userBean.rule_list.min_duration;
			}
		}

		// Epoch seconds, sent as start_time by subVideo and refreshed by changeVideo for each new
		// video.
		start_time = System.currentTimeMillis()/1000;
		initData();
		initView();
		initPlayHander();
		initPlayInfo();
		initViewPager();
		// Decides whether subVideo may show the minutes-reached prompt. hasStudyTime is in
		// minutes, read from stored JSON under part1 for the licence's first subject and part4
		// otherwise. Example with min_duration 600: a stored 640 exceeds 630, so no prompt; 620
		// arms it.
		if(min_duration>0){
			String hasStudyJson=PreferenceUtils.getPrefString(context,PrefereStringUtil.hasStudyTime,"");
			if(!MyTextUtils.isEmpty(hasStudyJson)){
				try{
					JSONObject js=new JSONObject(hasStudyJson);
					if(subject_id==CourseTypeManager.getSubjectId(licence_id,1)){
						hasStudyTime=js.getInt("part1");
					}else{
						hasStudyTime=js.getInt("part4");
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			if(hasStudyTime>min_duration+30){
				isShowGDdialog=false;
			}else{
				isShowGDdialog=true;
			}
		}else{
			isShowGDdialog=false;
		}


	}
	private int vType;

	private int vTime;

	private int hoursLimit;
	private boolean isShowGDdialog;

	/**
	 * The launching intent must carry subject_id and a serialized StartStudyBean under
	 * "startBean". study_time and remain_duration start from that bean and are then changed
	 * locally by subVideo.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		subject_id = bundle.getInt("subject_id");
		startStudyBean = (StartStudyBean) bundle.getSerializable("startBean");
		uuid=startStudyBean.uuid;
		study_time=startStudyBean.duration;
		remain_duration=startStudyBean.remain_duration;
	}

	private UserBean userBean;
	private MyApplication demoApplication;
    private JzNativeAd jzNativeAd;
    private ViewGroup container;
	private TextView btn_close_ad;
	private View layout_ad;
	private JzNativeExpressAD nativeExpressAD;

	private void initView() {
        container = (ViewGroup) findViewById(R.id.container);
		this.layout_ad = findViewById(R.id.layout_ad);
		this.btn_close_ad = (TextView) findViewById(R.id.btn_close_ad);
		// Closing the ad stops the countdown early and resumes a prepared, paused video, as
		// TimeCount.onFinish would.
		this.btn_close_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timeCount.cancel();
				layout_ad.setVisibility(View.GONE);

				if (isPrepared){
					if(!player.isPlaying()){
						player.start();
						playOp.setImageResource(R.drawable.btn_pause);
					}

				}

			}
		});

		rlPlay = findViewById(R.id.rl_play);
		// Touches are consumed even before preparation so nothing under the video reacts. Each
		// touch restarts the 5-second hide before going to the gesture detector.
		rlPlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isPrepared) {
					return true;
				}
				resetHideDelayed();
				detector.onTouchEvent(event);
				return true;
			}
		});
		rlPlay.setClickable(true);
		rlPlay.setLongClickable(true);
		rlPlay.setFocusable(true);
		surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		playOp = (ImageView) findViewById(R.id.btnPlay);
		backPlayList = findViewById(R.id.backPlayList);
		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
		// 视频信息（标题等）
		videoIdText = (TextView) findViewById(R.id.videoIdText);
		playDuration = (TextView) findViewById(R.id.playDuration);
		videoDuration = (TextView) findViewById(R.id.videoDuration);

		playDuration.setText(ParamsUtil.millsecondsToStr(0));
		videoDuration.setText(ParamsUtil.millsecondsToStr(0));
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		playerTopLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
		playerBottomLayout = (LinearLayout) findViewById(R.id.playerBottomLayout);

		ivFullscreen = findViewById(R.id.iv_fullscreen);
		definitionBtn = (Button) findViewById(R.id.definitionBtn);
		bt_tabLayout = (TabLayout) findViewById(R.id.player_bottom_tabLayout);
		bt_pager = (ViewPager) findViewById(R.id.player_bottom_pager);


		layout_title = (RelativeLayout) findViewById(R.id.layout_player_title);
		btn_signout = findViewById(R.id.btn_signOut);
		btn_full_signOut = (TextView) findViewById(R.id.btn_full_signOut);
		title_img_back = (ImageView) findViewById(R.id.title_img_back);
		videoText = (TextView) findViewById(R.id.videoIdText);
		btn_signout.setOnClickListener(this);
		btn_full_signOut.setOnClickListener(this);
		title_img_back.setOnClickListener(onClickListener);
		definitionBtn.setOnClickListener(onClickListener);
		ivFullscreen.setOnClickListener(onClickListener);
		playOp.setOnClickListener(onClickListener);
		backPlayList.setOnClickListener(onClickListener);
		skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);


		// Lets the fullscreen sign-out button be dragged. After a move, or a press longer than 100
		// ms, the handler returns true on release, so the click listener does not fire. A quick
		// tap returns false and still counts as a click.
		btn_full_signOut.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取手指触屏这个事件坐标位置的x与y的坐标，从而计算移动了多少
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						isclick = false;
						startTime = System.currentTimeMillis();
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						isclick = true;

						int dx = (int) event.getRawX() - lastX; // 当前移动了多少象素
						int dy = (int) event.getRawY() - lastY;
						// 获取当按钮拖动移动后的左TOP，TOP左边
						int left = v.getLeft() + dx;// 移动后左边
						int top = v.getTop() + dy;// 移动后的上边距离
						int right = v.getRight() + dx;
						int bottom = v.getBottom() + dy;

						// Each edge is clamped while the button's size is kept. Example: 200 px
						// wide with screenWidth 2290 and a computed right of 2350 gives right 2290
						// and left 2090.
						if (left < 0) {
							left = 0;
							right = left + v.getWidth();
						}
						if (right > screenWidth) {
							right = screenWidth;
							left = right - v.getWidth();
						}
						if (top < 0) {
							top = 0;
							bottom = top + v.getHeight();
						}
						if (bottom > screenHeight) {
							bottom = screenHeight;
							top = bottom - v.getHeight();
						}
						// 设置TOP和左边
						v.layout(left, top, right, bottom);
						lastX = (int) event.getRawX();
						// 重新获取Xleft
						lastY = (int) event.getRawY();
						break;
					}case MotionEvent.ACTION_UP:{
						endTime=System.currentTimeMillis();
						if ((endTime - startTime) > 100.0f) {
							isclick = true;
						} else {
							isclick = false;
						}
						break;}
					}
					return isclick;
			}
		});
	}
	private float scrollTotalDistance;
	private float scrollCurrentPosition;
	private boolean isDrag=false;
	/**
	 * Receives message 1 from RuleVerifyUtil after a passed check. where 2 resumes playback and
	 * schedules ticks again; the old task was already cancelled by stopTimeAndPlayer in
	 * verifyStudy. where 5 submits the study time, and any other stage, in practice sign-out (6),
	 * closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (where == 2) {
					changePlayStatus();
					reStartTimerTask();
				} else if (where == 5) {
					subVideo();
				} else {
					finish();
				}
			}
		}
	};
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			resetHideDelayed();
			switch (view.getId()) {
			case R.id.iv_fullscreen:
				// The player area is stretched to fill the parent before landscape is requested;
				// onConfigurationChanged then resizes the surface.
				if(isPortrait()) {
					btn_full_signOut.setVisibility(View.VISIBLE);
					// 设置宽高
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPlay.getLayoutParams();
					layoutParams.height =ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					rlPlay.setLayoutParams(layoutParams);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					changeToPortrait();
				}
				break;
			case R.id.definitionBtn:
				if (definitionMenu != null) {
					definitionMenu.showAsDropDown(view);
				}
				break;
			case R.id.backPlayList:
			case R.id.title_img_back:
				// In portrait the back arrows follow the same exit rules as sign-out; in landscape
				// they only return to portrait.
				if (isPortrait()) {
					if (courseIsOver) {
						finish();
					} else if (study_time > vTime) {
						isSignOutDialog();
					} else {
						timeLessDialog();
					}
				} else {
					changeToPortrait();
				}
				break;
			case R.id.btnPlay:
				if (!isPrepared) {
					return;
				}
				changePlayStatus();
				break;

			}
		}
	};

	private long startTime = 0;// 按下时间
	private long endTime = 0;// 松开时间
	int lastX;// 上次移动的x位置
	int lastY;// 上次移动的y位置
	private boolean isclick = false; // 是否拖动控件的指针
	int screenWidth;
	int screenHeight;

	private void initPlayHander() {
		// Each tick maps the position onto the seek bar: with max 100, 30000 ms of 120000 ms gives
		// 25.
		playerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (player == null || (!isPrepared)) {
					return;
				}
				currentPlayPosition = player.getCurrentPosition();
				int duration = player.getDuration();
				if (duration > 0) {
					long pos = skbProgress.getMax() * currentPlayPosition / duration;
					playDuration.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()));
					skbProgress.setProgress((int) pos);
					if(is_finish!=1){
					// Periodic checks apply only to unfinished videos with vType != 0. Watched
					// seconds = rember_time + position − watchPoint. Example: vTime 900,
					// watchPoint 120, rember_time 0: at 1021 s, 901 > 900 triggers a check and
					// moves watchPoint to 1021. where 2 tells handler to resume afterwards.
					if(vType != 0 ){
						where = 2;
						if(maxFaces!=1||
								MyTextUtils.isEmpty(startStudyBean.process_image)){
							if(rember_time + currentPlayPosition/1000 - watchPoint > vTime){
								watchPoint = currentPlayPosition/1000;
								rember_time = 0;
								verifyStudy(vType, VerifyWhereUtil.process);
							}
						}

					}
					}
				}
			}
		};
		// Runs once at startup, before the player exists; ticks are dropped until isPrepared
		// becomes true.
		initTimerTask();
	}

	private int is_finish;
	private int drag;
	private boolean isCommplte;



	/**
	 * Error, info and completion listeners are set here. Prepared and buffering listeners are set
	 * in surfaceCreated, after the display is attached.
	 */
	private void initPlayInfo() {
		isPrepared = false;
		player = new DWMediaPlayer();
		player.reset();
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnCompletionListener(this);
		player.setDRMServerPort(demoApplication.getDrmServerPort());
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}

	/**
	 * Reports the video's outcome through EventBus. Success after completion posts status 1 with
	 * the full duration and keeps the screen open for the next video. Success before completion
	 * posts status 3 with seconds watched and closes. Failure shows a toast, posts status 2 and
	 * closes.
	 */
	private void sendEventBus(boolean commitSmart) {
		if (commitSmart) {
			if(isCommplte){
				EventBus.getDefault().post(
						new VideoStatusEvent(1, isCommplte,
								bean.course_id, bean.video_duration));
			}else{
				EventBus.getDefault().post(
						new VideoStatusEvent(3,isCommplte,
								bean.course_id,currentPlayPosition / 1000.0));
				finish();
			}

		} else {
			showToast(this, "学时记录失败");
			EventBus.getDefault().post(
					new VideoStatusEvent(2,isCommplte,
							bean.course_id,currentPlayPosition / 1000.0));
			finish();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// The buffering percent (0 to 100) goes straight onto the seek bar's secondary track.
		skbProgress.setSecondaryProgress(percent);
	}

	private Map<String, Integer> definitionMap;
	private PopMenu definitionMenu;
	private String[] definitionArray;
	private boolean firstInitDefinition = true;
	private int currentDefinition = 0;

	private void changeToPortrait() {
		// The floating sign-out button only belongs to landscape. Portrait restores the 220 dp
		// player height before the orientation request.
		btn_full_signOut.setVisibility(View.GONE);
		// 设置宽高
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPlay.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = DensityUtils.dip2px(context, 220);
		rlPlay.setLayoutParams(layoutParams);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void setLayoutVisibility(int visibility, boolean hasDelayed) {
		if (player == null)
			return;
		// This does nothing until the player reports a duration, so controls stay hidden during
		// preparation. Any pending hide is removed first, and hasDelayed schedules a new one after
		// 5 s.
		if (player.getDuration() <= 0) {
			return;
		}
		playerHandler.removeCallbacks(hidePlayRunnable);
		// isDisplay records whether the controls were last shown, which the tap gestures use to
		// toggle them.
		isDisplay = hasDelayed;
		if (hasDelayed) {
			playerHandler.postDelayed(hidePlayRunnable, 5000);
		}
		playerTopLayout.setVisibility(visibility);
		playerBottomLayout.setVisibility(visibility);
	}

	private boolean isChangeDefinit = false;
	private Boolean isPlaying;
	private int watchPoint;

	/**
	 * Returning true keeps MediaPlayer from going on to call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		// The error code is forwarded to alertHandler; after destroy that handler is null and the
		// error is dropped.
		Message msg = new Message();
		msg.what = what;
		if (alertHandler != null)
			alertHandler.sendMessage(msg);
		return true;
	}

	/**
	 * This schedules the hide even when the controls are already hidden, which is harmless because
	 * hiding is idempotent.
	 */
	private void resetHideDelayed() {
		playerHandler.removeCallbacks(hidePlayRunnable);
		playerHandler.postDelayed(hidePlayRunnable, 5000);
	}

	private class MyGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Horizontal scrolling seeks only when isDrag allows it; a swipe across 75% of the
			// screen width spans the whole video. Example: duration 600000 ms and width 1080 give
			// a span of 810 px. Dragging right 81 px (total −81) from 60000 ms gives 120000 ms,
			// clamped to 0 through the duration.
			if(isDrag){
				if (!isDisplay) {
					setLayoutVisibility(View.VISIBLE, true);
				}
				scrollTotalDistance += distanceX;
				float duration = player.getDuration();
				float screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getWidth() * 0.75f;
				float currentPosition = scrollCurrentPosition - scrollTotalDistance * duration / screenWidth;
				if (currentPosition < 0) {
					currentPosition = 0;
				} else if (currentPosition > duration) {
					currentPosition = duration;
				}
				player.seekTo((int) currentPosition);
				playDuration.setText(ParamsUtil.millsecondsToStr((int) currentPosition));
				int pos = (int) (skbProgress.getMax() * currentPosition / duration);
				skbProgress.setProgress(pos);
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			scrollTotalDistance = 0;
			scrollCurrentPosition = player.getCurrentPosition();
			return super.onDown(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (!isDisplay) {
				setLayoutVisibility(View.VISIBLE, true);
			}
			changePlayStatus();
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (isDisplay) {
				setLayoutVisibility(View.GONE, false);
			} else {
				setLayoutVisibility(View.VISIBLE, true);
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * A 4-second countdown with 1-second ticks; started when an ad loads.
	 */
	private TimeCount timeCount = new TimeCount(4000, 1000);

	class TimeCount extends CountDownTimer {


		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the ad hides and a prepared video resumes, mirroring the
			// close button.
			btn_close_ad.setText(String.format(SKIP_TEXT, 0));
			layout_ad.setVisibility(View.GONE);
			if (isPrepared){
				if(!player.isPlaying()){
					player.start();
					playOp.setImageResource(R.drawable.btn_pause);
				}

			}
		}


		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// millisUntilFinished / 1000 truncates, e.g. 3999 shows 3. Each tick pauses a prepared
			// video again, so playback cannot run under the ad.
			btn_close_ad.setText(String.format(SKIP_TEXT, millisUntilFinished / 1000));
			if (isPrepared){
				if(player.isPlaying()){
					player.pause();
					playOp.setImageResource(R.drawable.btn_play);
				}

			}
		}

	}

	/**
	 * Turns three SDK error codes into messages in a non-cancelable dialog whose OK closes the
	 * screen. Other codes show nothing. The dialog is kept in a field so onDestroy can dismiss it.
	 */
	private Handler alertHandler = new Handler() {
		AlertDialog.Builder builder;
		boolean flag;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				StudyPlayerActivity.this.finish();
			}
		};

		@Override
		public void handleMessage(Message msg) {
			flag = true;
			String message = "";
			if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
				flag = false;
				message = "无法播放此视频，请检查视频状态";
			} else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
				flag = false;
				message = "无法播放此视频，请检查网络状态";
			} else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
				flag = false;
				message = "无法播放此视频，请检查帐户信息";
			}
			if (flag == false) {
				builder = new AlertDialog.Builder(StudyPlayerActivity.this);
				dialog = builder.setTitle("提示").setMessage(message).setPositiveButton("OK", listener).setCancelable(false)
						.show();
			}
			super.handleMessage(msg);
		}
	};



	/**
	 * 学习时间不足时的提示
	 */
	private void timeLessDialog() {
		new SYDialog.Builder(this).setTitle("温馨提示").setContent("学习时间未达到最短上传时间，无法记录学时，继续学习？")
				.setPositiveButton(new IDialog.OnClickListener() {
					@Override
					public void onClick(IDialog dialog) {
						dialog.dismiss();
					}
				}).setNegativeButton(new IDialog.OnClickListener() {
			@Override
			public void onClick(IDialog dialog) {
				dialog.dismiss();
				finish();
			}
		}).show();
	}

	/**
	 * 视频：记住观看位置
	 */
	private void remberWatchWhere() {
		if(is_finish!=1){
			if (currentPlayPosition > 1000) {
				bean.point = currentPlayPosition / 1000;
				PreferenceUtils.setPrefString(context, PrefereStringUtil.watchTempProgress + subject_id,
						new Gson().toJson(bean));
			}
		}
	}

	private void isSignOutDialog() {
		// Choosing "否，签退" starts sign-out verification (where 6) with the start rule; "是" just
		// dismisses.
		new SYDialog.Builder(this).setTitle("温馨提示").setContent("再接再厉，继续学习？").setPositiveButton("是", new IDialog.OnClickListener() {
			@Override
			public void onClick(IDialog dialog) {
				dialog.dismiss();
			}
		}).setNegativeButton("否，签退", new IDialog.OnClickListener() {
			@Override
			public void onClick(IDialog dialog) {
				dialog.dismiss();
				where = 6;
				verifyStudy(start, VerifyWhereUtil.end);
			}
		}).show();
	}

	/**
	 * Shown after a submit when the daily-limit rule is on and remain_duration fell below zero.
	 * Sign-out runs the sign-out verification; the other button only dismisses.
	 */
	private void hintLimitHours() {
		new SYDialog.Builder(this).setTitle("温馨提示").setContent("您今日学时已达上限，今日不能继续学习，是否签退？")
				.setPositiveButton("签退", new IDialog.OnClickListener() {
					@Override
					public void onClick(IDialog dialog) {
						dialog.dismiss();
						where = 6;
						verifyStudy(start, VerifyWhereUtil.end);
					}
				}).setNegativeButton("退出", new IDialog.OnClickListener() {
			@Override
			public void onClick(IDialog dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	// 拦截返回事件，进行签退处理
	@Override
	public void onBackPressed() {
		if(isPortrait()){
			if (courseIsOver) {
				super.onBackPressed();
			} else if (study_time > vTime) {
				isSignOutDialog();
			} else {
				timeLessDialog();
			}
		}else{
			changeToPortrait();
		}

	}

	/**
	 * 切换播放的视频
	 *
	 * @param bean
	 *            视频播放详情
	 */
	private void changeVideo(DivBean bean) {
		// Resets the per-video state. The resume point comes from bean.point unless the video was
		// finished, and currentPosition is cleared so onPrepared seeks only to watchPoint. The
		// player is stopped and reset before new play info. Default definition 15 is the "流畅"
		// entry of definitionMap. Preparation waits for the surface.
		start_time = System.currentTimeMillis() / 1000;
		is_finish = bean.is_finish;
		if (is_finish == 1) {
			watchPoint=0;
		} else {
			watchPoint = (int) bean.point;
		}
		videoIdText.setText(bean.course_name);
		isPrepared = false;
		setLayoutVisibility(View.GONE, false);
		bufferProgressBar.setVisibility(View.VISIBLE);
		currentPosition = 0;
		currentPlayPosition = 0;
		initTimerTask();
		player.pause();
		player.stop();
		player.reset();
		player.setDefaultDefinition(15);
		player.setVideoPlayInfo(bean.video_ccid, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
		if (surfaceCreated) {
			demoApplication.getDRMServer().reset();
			player.prepareAsync();

		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Auto-start is skipped when frozen or when the user had paused. A seek to watchPoint
		// seconds comes before the seek to currentPosition in ms, so the later one wins when both
		// are set. The definition menu is rebuilt on every preparation.
		this.isPrepared = true;
		isChangeDefinit = false;
		if (!isFreeze) {
			if (isPlaying == null || isPlaying) {
				player.start();
				playOp.setImageResource(R.drawable.btn_pause);
			}
		}
		if (watchPoint > 0) {
			player.seekTo(watchPoint * 1000);
		}
		if (currentPosition > 0) {
			player.seekTo(currentPosition);
		}
		definitionMap = new HashMap<String, Integer>();
		definitionMap.put("流畅", 15);
		definitionMap.put("清晰", 10);
		definitionMap.put("高清", 20);
		initDefinitionPopMenu();
		bufferProgressBar.setVisibility(View.GONE);
		setSurfaceViewLayout();
		videoDuration.setText(ParamsUtil.millsecondsToStr(player.getDuration()));

	}

	/**
	 * currentDefinition is reset to 0 only on the first build, so later menus highlight the user's
	 * last choice.
	 */
	private void initDefinitionPopMenu() {
		if (definitionMap.size() > 1 && firstInitDefinition) {
			currentDefinition = 0;
			firstInitDefinition = false;
		}
		definitionMenu = new PopMenu(this, R.drawable.popup, currentDefinition);
		definitionMenu.addItems(definitionArray = new String[] { "流畅", "清晰", "高清" });
		definitionMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// isChangeDefinit makes onCompletion ignore completions during the switch.
				// Position and playing state are saved before the reset so the next onPrepared can
				// restore them and clear the flag.
				isChangeDefinit = true;
				try {
					currentDefinition = position;
					int definition = definitionMap.get(definitionArray[position]);
					definitionBtn.setText(definitionArray[position]);
					if (isPrepared) {
						currentPosition = player.getCurrentPosition();
						if (player.isPlaying()) {
							isPlaying = true;
						} else {
							isPlaying = false;
						}
					}
					isPrepared = false;
					setLayoutVisibility(View.GONE, false);
					bufferProgressBar.setVisibility(View.VISIBLE);
					demoApplication.getDRMServer().disconnectCurrentStream();
					player.reset();
					demoApplication.getDRMServer().reset();
					player.setDisplay(surfaceHolder);
					player.setDefinition(getApplicationContext(), definition);
				} catch (IOException e) {
					Log.e("player error", e.getMessage());
				}
			}
		});
	}

	/**
	 * The sized surface is centered in its parent, so smaller percentages leave equal margins.
	 */
	private void setSurfaceViewLayout() {

		RelativeLayout.LayoutParams params = getScreenSizeParams(currentScreenSizeFlag);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(params);
	}

	/**
	 * 进度条拖动监听
	 */
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// progress holds milliseconds, converted on each change: with max 100 and duration 600000,
		// 25 gives 150000. onStopTrackingTouch seeks only when isDrag; otherwise the next tick
		// moves the bar back.
		int progress = 0;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(isDrag){
					player.seekTo(progress);
					playerHandler.postDelayed(hidePlayRunnable, 5000);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			playerHandler.removeCallbacks(hidePlayRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
			progress = newProgress * player.getDuration() / seekBar.getMax();
		}
	};

	private boolean isDisplay = false;

	private ArrayList<Integer> mSettingLiveActionsList = new ArrayList();
	boolean surfaceCreated = false;

	/**
	 * The action list is rebuilt on each call. The front-detect callback reports one result code
	 * to the SDK when both images and signatures are present and another otherwise. The final
	 * callback encodes the best image as Base64 for newRecordLimit.
	 */
	private void startLiveFront() {
		checkLiveActionsSettingOk();
		Builder buider=new Builder();
		buider.setLicence(Builder.licence)
				.setFrontDetectCallback(new FrontDetectCallback() {
					@Override
					public void onLivenessSuccess(final byte[] faceImage, String faceImageSign, byte[] envImage, String envImageSign, byte[] photoEnvs ) {
						if ((faceImage==null)||faceImageSign==null||(TextUtils.isEmpty(faceImageSign))||(envImage==null)||envImageSign==null||(TextUtils.isEmpty(envImageSign))) {
							buider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
						} else {
							buider.setFaceResult(MyApplication.getInstance(), 5, 0,"","");
						}
					}
					@Override
					public void onLivenessFail(int index) {
						Log.e("---onLivenessFail","startLiveFront--onLivenessFail: errorCode: " + index);
						buider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
					}

					@Override
					public void onLivenessCancel() {

					}
				}).isFrontHack(true)
				.isServerLive(false)
				.isResultPage(true)
				.setLives(mSettingLiveActionsList,mSettingLiveActionsList.size(),true)
				.setResultCallBack(new ResultCallBack() {
					@Override
					public void result(boolean isLivePass, boolean isVerifyPass, String message, double score, int resultType, byte[] bestImage, byte[] bestFaceImage, HashMap<Integer, byte[]> liveImages) {
						LogUtil.log("返回最佳人脸");
						newRecordLimit(Base64.encodeToString(bestImage, Base64.DEFAULT));
					}
				}).startActivity(this, LiveActivity.class);
	}

	private void checkLiveActionsSettingOk() {
		mSettingLiveActionsList.clear();
		mSettingLiveActionsList.add(1000);
		mSettingLiveActionsList.add(1001);
		mSettingLiveActionsList.add(1004);
		mSettingLiveActionsList.add(1005);
	}

	/**
	 * Posts the sign-out record with the face image. Success posts a VerifyEvent for the current
	 * stage and closes; any failure shows a toast and keeps the screen open.
	 */
	private void newRecordLimit( String content) {
		showProgressDialog();
		Map<String, String> map = GetMapParams.getMap();
		map.put("type", VerifyWhereUtil.daily);
		map.put("step", VerifyWhereUtil.end);
		map.put("user_id",userBean.user_id);
		map.put("value","1");
		map.put("subject_id", subject_id+"");
		map.put("uuid", uuid);
		map.put("content", content);
		MyHttpUtil.post("v2/daily/handler", map, new MyCallBack(context) {

			@Override
			protected void accessNetworkSuccess(String result) {
				dismissProgressDialog();
				EventBus.getDefault()
						.post(new VerifyEvent(where, true));
				finish();
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				super.onError(e, isOnCallback);
				dismissProgressDialog();
				ToastUtils.showToast("人脸比对失败");
			}

			@Override
			public void codeIsNotZero(int code) {
				super.codeIsNotZero(code);
				dismissProgressDialog();
				ToastUtils.showToast("人脸比对失败");
			}
		});
	}

	/**
	 * 视频学时提交
	 */
	private void subVideo() {
		// Local counters change before the request. Example: video_duration 600 and point 120 add
		// 10 minutes to hasStudyTime and 480 s to study_time, and 3000 remaining becomes 2400.
		// rember_time carries watched-since-checkpoint seconds into the next video.
		hasStudyTime+=(int)bean.video_duration/60;
		Map<String, String> map = GetMapParams.getMap();
		study_time=study_time+(int) bean.video_duration - (int) bean.point;
		remain_duration=remain_duration-(int) bean.video_duration;
		if(vType != 0){
			rember_time = rember_time + currentPlayPosition/1000 - watchPoint; 
		}
		map.put("subject_id", subject_id+"");
		map.put("course_id", bean.course_id);
		map.put("s_point", bean.point+"");
		map.put("user_id", userId);
		map.put("uuid", uuid);
		map.put("start_time", start_time+"");
		map.put("e_point", bean.video_duration + "");
		map.put("course_duration", bean.video_duration + "");
		map.put("period", bean.period);
		map.put("user_source", user_source+"");
		showProgressDialog("提交学时");
		MyHttpUtil.post("v2/course/commitDuration", map,
				new MyCallBack(context) {

					@Override
					protected void accessNetworkSuccess(String result) {
						dismissProgressDialog();
						if(hoursLimit==1&&remain_duration<0){
							hintLimitHours();
						}else{
							if(isShowGDdialog){
								if(study_time>=vTime){
									if(hasStudyTime>=min_duration+30){
										StudyPlayerActivity.this.hasStudyOne();
										isShowGDdialog=false;
									}

								}
							}
							sendEventBus(true);
						}
					}

					@Override
					public void onError(Throwable e, boolean isOnCallback) {
						super.onError(e, isOnCallback);
						dismissProgressDialog();
					}

					@Override
					public void codeIsNotZero(int code) {
						super.codeIsNotZero(code);
						dismissProgressDialog();
					}
				});
	}
	/**
	 * The message uses min_duration and min_duration + 30, the same threshold subVideo checks.
	 */
	private void hasStudyOne(){
		new SYDialog.Builder(context).setTitle("温馨提示").setContent("有效学时达"+min_duration+"分钟即有资格约考，您已经学满"+(min_duration+30)+"分钟，请及时查询有效学时！").setPositiveButton("我知道了", new IDialog.OnClickListener() {
			@Override
			public void onClick(IDialog dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	private void refreshAd() {

		// Ads load only when the user's province passes the area check. On load the ad layout
		// shows, the countdown starts, and the first ad replaces any earlier ad view.
		if (!AreaManagerUtil.isShowStudyOnlineAd(UserBean.getUserBean(context).province_id))
			return;
		try {
			nativeExpressAD = new JzNativeExpressAD(this, new JzADSize(-1, 220), "YOUR_AD_APP_ID", "YOUR_AD_POS_ID", new NativeAdListener() {
				@Override public void onADLoaded(List<JzNativeAd> nativeAdList) {
					layout_ad.setVisibility(View.VISIBLE);
					timeCount.start();
					if (jzNativeAd != null) {
						jzNativeAd.destroy();
					}
					if (container.getVisibility() != View.VISIBLE) {
						container.setVisibility(View.VISIBLE);
					}
					if (container.getChildCount() > 0) {
						container.removeAllViews();
					}
					jzNativeAd = nativeAdList.get(0);
					container.addView(jzNativeAd.adView);
					jzNativeAd.render();
				}

				@Override public void onADClosed(JzNativeAd nativeAd) {

				}

			});
			nativeExpressAD.setMaxVideoDuration(0);
			nativeExpressAD.loadAD(1);

		}catch (NumberFormatException nfe){
					Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
				}
	}

	@Override
	protected void loadData() {

	}


	@Override
	protected void setListener() {

	}

	/**
	 * destroyItem does nothing, so a page leaving the offscreen range stays attached.
	 * initViewPager sets the offscreen limit to the page count anyway.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}

	private void initViewPager() {
		// Pages and titles pair by index: the project list, built with subject_id, sits under "目录"
		// and the rules under "规则".
		list = new ArrayList<>();
		list.add(ProjectListFragment.newInstance(subject_id));
		list.add(StudyRuleFragment.newInstance());
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		bt_pager.setAdapter(adapter);
		bt_pager.setOffscreenPageLimit(list.size());
		bt_tabLayout.setupWithViewPager(bt_pager);
		bt_tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}
}
