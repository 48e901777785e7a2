/*
 * Runs a front-camera screen that takes one photo, checks it for low light, and submits it for
 * face verification, a plain photo record, or reference-photo collection, depending on the "type"
 * extra. initViews reads "type" and "where" to set the title, the value sent to the server, and
 * the verifyWhere/step pair. startCamera attaches a preview callback that keeps a rolling
 * brightness estimate. A shutter press leads to onPictureTaken, which prepares the image off the
 * main thread; handler message 5 then shows the confirm dialog, whose right button calls
 * recordLimit, newRecordLimit or collectionPig. Network results come back as handler messages that
 * switch the result panel, and btn_ok or verifyFail close the screen, in several paths posting a
 * VerifyEvent on EventBus.
 */
package cn.com.brivonia.chexuetang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.StudyPlayerActivity;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.study.bean.StartStudyBean;
import cn.com.brivonia.chexuetang.ui.CameraPreview2;
import cn.com.brivonia.chexuetang.user.bean.Period;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.CamearUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.SDCardUtils;
import cn.com.brivonia.chexuetang.youtu.Youtu;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYBaseDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import demo.play.MediaPlayActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as its own JPEG picture callback, so takePicture(null, null, this) delivers the captured
 * image to onPictureTaken.
 */
public class TestCameraActivity extends BaseActivity implements View.OnClickListener, Camera.PictureCallback {

    private Context context = this;

    /**
     * Sent as the "value" field: 1 for types 1, 3 and 6, and 4 for types 2, 4 and 7, while type 5
     * keeps the initial 1. Server callbacks pick success message 1 or 2 and failure message 3 or 4
     * from it.
     */
    private int value = 1;
    private String uuid;
    private int type;
    private int where;
    private DivBean divBean;

    private TextView title_bar_name;
    private ImageView icon_face_result;
    private TextView text_face_result;
    private Button mTakePhoto;
    private ImageView show_photo;
    private Button btn_ok;
    private Button btn_exit;
    private RelativeLayout layout_result;
    private ImageView close_face_verify;
    private Button btn_take_again;

    private String userId;
    private Bitmap rightBitmap;
    private Youtu youtu;
    Camera mCamera;
    private int width, height;
    private Bitmap bm;
    private CameraPreview2 mSurfaceView;

    /**
     * Arms the shutter button so only one takePicture is in flight; a press clears it, and the
     * retake paths and handler message 4 set it again.
     */
    private boolean safeToTakePicture = false;
    /**
     * JPEG bytes of the rotated photo, kept for uploadPic; imageStream holds the same bytes as
     * Base64 for the form posts.
     */
    private byte[] bytes_up;
    private String imageStream;
    private String upToken;
    private int subject_id;
    /**
     * Daily-flow stage sent by newRecordLimit; set only for where 1, 2 and 5 with types 3, 4, 6 or
     * 7, and for where 6.
     */
    private String step;
    private StartStudyBean startStudyBean;
    private String verifyWhere;
    int screenWidth;
    /**
     * Upload key built by getUpToken; uploadPic uploads under it, and message 7 sends it to
     * recordLimit in place of the Base64 image.
     */
    private String file_name;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test_camera);
        screenWidth = SYBaseDialog.getScreenWidth(this);
        setStatusBarBg(R.color.white);
        Bundle bundle = getIntent().getExtras();
        // Type 5 collects a reference photo, types 1, 3 and 6 show the face title, and any other
        // type takes a plain photo with value 4.
        type = bundle.getInt("type");
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        icon_face_result = (ImageView) findViewById(R.id.icon_face_result);
        text_face_result = (TextView) findViewById(R.id.text_face_result);
        mTakePhoto = (Button) findViewById(R.id.take_photo);
        mSurfaceView = (CameraPreview2) findViewById(R.id.my_surfaceView);
        show_photo = (ImageView) findViewById(R.id.image_show_photo);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_exit = (Button) findViewById(R.id.btn_small_exit);
        btn_take_again = (Button) findViewById(R.id.btn_take_again);
        layout_result = (RelativeLayout) findViewById(R.id.layout_result);
        close_face_verify = (ImageView) findViewById(R.id.title_img_back);
        ImageView close = (ImageView) findViewById(R.id.title_img_close);
        close.setVisibility(View.GONE);
        userId = UserBean.getUserBean(context).user_id;


        //init face
        youtu = new Youtu("YOUR_APP_ID", "YOUR_SECRET_ID", "YOUR_SECRET_KEY", "http://api.youtu.qq.com/youtu/");

        if (type == 5) {
            title_bar_name.setText(R.string.string_take_photo);
        } else if (type == 1 || type == 3 || type == 6) {
            value = 1;
            title_bar_name.setText(R.string.facing);
        } else {
            title_bar_name.setText(R.string.string_take_photo);
            value = 4;
        }

        // Type 5 never reads "where", so it stays 0 for that flow. Going by the VerifyWhereUtil
        // constant each case picks, 1 is start, 3 login, 4 logout and 6 end, while 2 and 5 are
        // mid-study points.
        if (type != 5) {
            where = bundle.getInt("where");
            switch (where) {
                case 1:
                    // Types 3, 4, 6 and 7 use the daily flow: verifyWhere is daily, step carries
                    // the stage, and subject_id comes from the extras. Types 1 and 2 put the stage
                    // in verifyWhere itself.
                    if (type == 3 || type == 4 || type == 6 || type == 7) {
                        step = VerifyWhereUtil.start;
                        verifyWhere = VerifyWhereUtil.daily;
                        subject_id = bundle.getInt("subject_id");
                    } else {
                        verifyWhere = VerifyWhereUtil.start;
                        // Read only here, for types 1 and 2 at where 1; recordLimit sends its
                        // course_id, and btn_ok forwards it to MediaPlayActivity.
                        divBean = (DivBean) bundle.getSerializable("divBean");
                    }
                    break;
                case 2:
                    if (type == 3 || type == 4 || type == 6 || type == 7) {
                        step = VerifyWhereUtil.process;
                        verifyWhere = VerifyWhereUtil.daily;
                        uuid = bundle.getString("uuid");
                        subject_id = bundle.getInt("subject_id");
                    } else {
                        verifyWhere = VerifyWhereUtil.playing;
                    }
                    break;
                // Where 6 takes the daily end step whatever the type, and needs uuid and
                // subject_id extras.
                case 6:
                    step = VerifyWhereUtil.end;
                    verifyWhere = VerifyWhereUtil.daily;
                    uuid = bundle.getString("uuid");
                    subject_id = bundle.getInt("subject_id");
                    break;
                case 5:
                    if (type == 3 || type == 4 || type == 6 || type == 7) {
                        step = VerifyWhereUtil.process;
                        verifyWhere = VerifyWhereUtil.daily;
                        uuid = bundle.getString("uuid");
                        subject_id = bundle.getInt("subject_id");
                    } else {
                        verifyWhere = VerifyWhereUtil.stop;
                    }
                    break;
                case 3:
                    verifyWhere = VerifyWhereUtil.Login;
                    break;
                case 4:
                    verifyWhere = VerifyWhereUtil.logout;
                    break;
            }
        }
        startCamera();
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        try {
            // Opens the front camera only when none is held, so the call from onResume does not
            // open a second one after initViews.
            if (mCamera == null) {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "启动照相机失败，请检查设备并打开权限", Toast.LENGTH_SHORT).show();
        }

        // The view is handed the camera before the null check, so after a failed open it is given
        // null and no preview callback is set.
        mSurfaceView.setCamera(mCamera);
        safeToTakePicture = true;
        if (mCamera == null) return;

        // Luminance is estimated from live frames so that message 5 can warn about a dark photo
        // before submitting it.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() { // 获取预览帧
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                long curTime = System.currentTimeMillis();
                // Throttles analysis to one frame per 500 ms. lastRecordTime starts at
                // construction, so the first frame is analysed about half a second after the
                // activity is created.
                if (curTime - lastRecordTime < waitScanTime) return;
                lastRecordTime = curTime;
                try {
                    // The preview size is read once and cached in width and height for later
                    // frames.
                    if (width == 0 || height == 0) {
                        Camera.Parameters parameters = camera.getParameters();
                        if (parameters != null) {
                            width = parameters.getPreviewSize().width;
                            height = parameters.getPreviewSize().height;
                        }
                    }
                    long sum = 0;
                    long nv21Length = width * height;
                    // Only frames whose length matches NV21 are analysed: width*height luma bytes
                    // plus half as many chroma bytes. For example, 640x480 gives 307200 luma
                    // bytes, and the frame must then be 460800 bytes.
                    if (Math.abs(bytes.length - nv21Length * 1.5f) < 0.00001f) {
                        // 每隔10个像素取亮度，求平均值判断光线是否不足
                        for (int i = 0; i < nv21Length; i += 10) {
                            sum += bytes[i] & 0xff;
                        }
                        // With 307200 luma bytes there are 30720 samples, so the sum divided by
                        // 30720 gives an average brightness from 0 to 255.
                        long lum = sum / (nv21Length / 10);
                        // darkList is a four-slot ring buffer, and darkIndex wraps so that each
                        // new average replaces the oldest.
                        darkIndex = darkIndex % darkList.length;
                        darkList[darkIndex] = lum;
                        darkIndex++;
                        // isDark becomes true only when all four stored averages are at most
                        // darkValue (60). Because the slots start at 255, four dark samples in a
                        // row, about two seconds of frames, are needed before it turns true.
                        isDark = true;
                        for (int i = 0; i < darkList.length; i++) {
                            if (darkList[i] > darkValue) {
                                isDark = false;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A frame that throws during analysis counts as not dark.
                    isDark = false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The collection flow (type 5) just leaves; verification flows go through verifyFail so
        // that the caller can be told of the failure.
        if (type == 5) {
            super.onBackPressed();
        } else {
            verifyFail();
        }
    }

    /**
     * The preview callback is cleared and the view detached before release, so that neither
     * touches the camera after it is freed.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mSurfaceView.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void setListener() {
        close_face_verify.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        btn_take_again.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released; when initViews has just opened it, mCamera is
        // not null and nothing happens.
        if (mCamera == null) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume opens it again.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * Compares rightBitmap with the stored photo at <mount>/chexuetang/<userId>.jpg on a worker
     * thread, logs the result, and then posts message 1 whether the comparison returned or threw.
     */
    private void localFace() {
        bm = BitmapFactory.decodeFile(SDCardUtils.getInternal(context).getMountPoint() + File.separator + "chexuetang" + File.separator + userId + ".jpg");
        if (bm == null) {
            showToast(TestCameraActivity.this, "获取比对照片失败！请重新登录刷新");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject re = youtu.FaceCompare(rightBitmap, bm);
                    if (re.has("similarity")) {
                        double similarity = re.getDouble("similarity");
                        if (similarity > 60.0) {

                        } else if (similarity == 60.0) {

                        } else {

                        }
                    }
                    LogUtil.log("-----re------>" + re.toString());
                } catch (Exception e) {
                    LogUtil.log("----ero--->" + e.toString());
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 拍照
     */
    public void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                            final Camera.PictureCallback jpeg) {
        if (mCamera != null) {
            mCamera.takePicture(shutter, raw, jpeg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                if (type == 5) {
                    finish();
                } else {
                    verifyFail();
                }
                break;
            case R.id.btn_small_exit:
                verifyFail();
                break;
            // Retake: shows the live preview and shutter again, hides the captured photo and
            // result panel, and re-arms the shutter.
            case R.id.btn_take_again:
                safeToTakePicture = true;
                mTakePhoto.setText(R.string.btn_take_photo);
                mTakePhoto.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.VISIBLE);
                show_photo.setVisibility(View.GONE);
                btn_take_again.setVisibility(View.GONE);
                btn_exit.setVisibility(View.GONE);
                layout_result.setVisibility(View.GONE);
                break;
            case R.id.btn_ok:
                // Where 1 is the start of study, so confirming launches playback instead of only
                // reporting back.
                if (where == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    // Types 1 and 2 go to MediaPlayActivity with divBean. Daily types first check
                    // that study time remains, using startStudyBean from the start-step response
                    // of newRecordLimit.
                    if (type == 1 || type == 2) {
                        bundle.putSerializable("divBean", divBean);
                        UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                    } else {
                        // is_vip is taken from period.vtype and stays 0 when the rule list or
                        // period is missing.
                        int is_vip = 0;
                        RuleList ruleList = UserBean.getUserBean(context).rule_list;
                        if (ruleList != null) {
                            Period period = ruleList.period;
                            if (period != null) {
                                is_vip = period.vtype;
                            }
                        }
                        boolean isHasTime = false;

                        // Time remains when vtype is 0 or remain_duration is above 0. For example,
                        // vtype 1 with remain_duration 0 shows the daily-limit toast and starts
                        // nothing.
                        if ((is_vip == 0) || startStudyBean.remain_duration > 0) {
                            isHasTime = true;
                        }
                        if (isHasTime) {
                            // Types 3 and 4 open StudyPlayerActivity. Types 6 and 7 post a success
                            // event carrying the new daily uuid.
                            if (type == 3 || type == 4) {
                                bundle.putSerializable("startBean", startStudyBean);
                                bundle.putInt("subject_id", subject_id);
                                UIManager.turnToAct(TestCameraActivity.this, StudyPlayerActivity.class, bundle);
                            } else {
                                EventBus.getDefault().post(new VerifyEvent(where, true, startStudyBean.uuid));
                            }
                        } else {
                            showToast(this, "今日学时已经达到上限");
                        }
                    }
                } else {
                    // At every other "where" the result goes back to the waiting screen as a
                    // success VerifyEvent.
                    EventBus.getDefault().post(new VerifyEvent(where, true));
                }


                // Reached on every btn_ok path, including the daily-limit toast.
                finish();
                break;
            case R.id.take_photo:
                if (safeToTakePicture) {
                    safeToTakePicture = false;
                    // The shutter and raw callbacks are null, so only the JPEG callback
                    // onPictureTaken fires.
                    takePicture(null, null, this);
                }
                break;
        }
    }

    /**
     * Handles leaving without a successful check. Login and logout (3, 4) post a failure event,
     * start (1) just closes, and mid-study points (2, 5, 6) ask for confirmation first because
     * leaving affects the study-hour record. Any other "where" does nothing.
     */
    private void verifyFail() {
        switch (where) {
            case 3:
                EventBus.getDefault().post(new VerifyEvent(where, false));
                finish();
                break;
            case 4:
                EventBus.getDefault().post(new VerifyEvent(where, false));
                finish();
                break;
            case 1:
                finish();
                break;
            case 5:
            case 2:
            case 6:
                new SYDialog.Builder(TestCameraActivity.this)
                        .setTitle("温馨提示").setContent("退出会影响学时记录，确定要关闭吗？")
                        .setPositiveButton(new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new VerifyEvent(where, false));
                                finish();
                            }
                        }).setNegativeButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * State for the brightness check in the preview callback. darkValue is the highest average
     * that still counts as dark. isDark starts true, so a photo taken before any frame is analysed
     * is flagged as dark.
     */
    int darkIndex = 0;
    long[] darkList = new long[]{255, 255, 255, 255};
    int waitScanTime = 500;
    long lastRecordTime = System.currentTimeMillis();
    int darkValue = 60;
    boolean isDark = true;


    /**
     * Shows the captured photo in a dialog that cannot be dismissed by back or by touching
     * outside. The left button goes back to the camera, and the right button submits imageStream
     * through the call that matches the type.
     */
    private void showIsOkDialog() {
        new SYDialog.Builder(TestCameraActivity.this)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setDialogView(R.layout.camera_hint_dialog)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        final ImageView ima_result = (ImageView) view.findViewById(R.id.camera_result_image);
                        ViewGroup.LayoutParams layoutParams = ima_result.getLayoutParams();
                        // The preview image is three quarters of the screen width; for example,
                        // 1080 px gives 810 px, with height wrapping the content.
                        layoutParams.width = screenWidth * 3 / 4;
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        ima_result.setImageBitmap(rightBitmap);

                        Button btn_left = (Button) view.findViewById(R.id.btn_left);
                        Button btn_right = (Button) view.findViewById(R.id.btn_right);
                        btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                safeToTakePicture = true;
                                mTakePhoto.setText(R.string.btn_take_photo);
                                mTakePhoto.setVisibility(View.VISIBLE);
                                mSurfaceView.setVisibility(View.VISIBLE);
                                show_photo.setVisibility(View.GONE);
                            }
                        });
                        btn_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Types 1 and 2 use the v1 verify call, daily types 3, 4, 6 and 7
                                // use the v2 daily handler, and type 5 uploads a reference photo.
                                if (type == 1) {
                                    showProgressDialog("识别中");
                                    recordLimit(imageStream);
                                } else if (type == 2) {
                                    showProgressDialog("上传中");
                                    recordLimit(imageStream);
                                } else if (type == 3 || type == 6) {
                                    showProgressDialog("识别中");
                                    newRecordLimit(imageStream);
                                } else if (type == 4 || type == 7) {
                                    showProgressDialog("上传中");
                                    newRecordLimit(imageStream);
                                }else if (type==5){
                                    showProgressDialog("上传中");
                                    collectionPig(imageStream);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * uuid is overwritten with the session id from UserBean before sending, so any uuid extra read
     * in initViews does not reach this endpoint.
     */
    private void recordLimit(String img) {
        uuid = UserBean.getUserBean(context).ssid;
        Map<String, String> map = GetMapParams.getMap();
        map.put("type", verifyWhere);
        map.put("user_id", userId);
        map.put("value", value + "");
        map.put("uuid", uuid);
        // Content is the Base64 JPEG when called from the dialog, or the uploaded file name when
        // called through message 7.
        map.put("content", img);
        if (divBean != null) {
            map.put("course_id", divBean.course_id);
        }

        MyHttpUtil.post("v1/user/verify", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // Value 1 maps success to the face-passed panel (1) and failure to the failed
                // panel (3). Value 4 maps success to photo-done (2) and failure to the retake
                // state (4).
                if (value == 1) {
                    handler.sendEmptyMessage(1);
                } else if (value == 4) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                if (value == 1) {
                    handler.sendEmptyMessage(3);
                } else if (value == 4) {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (value == 1) {
                    handler.sendEmptyMessage(3);
                } else if (value == 4) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
    /**
     * Uploads the photo as the user's avatar for later face comparison. On success it marks the
     * user as collected in the stored UserBean and closes the screen.
     */
    private void collectionPig(String pic) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id",userId);
        map.put("avatar",pic);
        MyHttpUtil.post("v1/user/collection", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                dismissProgressDialog();
                showToast(TestCameraActivity.this,"采集人脸比对照片成功");
                UserBean userBean = UserBean.getUserBean(context);
                // The flag is saved with updateUserBean, so the stored user record shows the
                // reference photo as collected.
                userBean.is_collection=1;
                UserBean.updateUserBean(context,userBean);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                // A failed upload returns to the live camera so that another photo can be taken.
                handler.sendEmptyMessage(4);
            }
        });

    }

    /**
     * Created by a field initializer on the main thread, so handleMessage runs on the UI thread.
     * Worker threads and network callbacks report here by message code instead of touching views
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissProgressDialog();
                    mTakePhoto.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_right);
                    text_face_result.setText(R.string.string_face_success);
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                // Face check failed: shows the failure panel with retake and exit buttons instead
                // of the confirm button.
                case 3:
                    dismissProgressDialog();
                    mTakePhoto.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_failure);
                    text_face_result.setText(R.string.string_face_failure);
                    btn_take_again.setVisibility(View.VISIBLE);
                    btn_exit.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    dismissProgressDialog();
                    mTakePhoto.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_right);
                    text_face_result.setText(R.string.photo_over);
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                // Returns to the live preview and re-arms the shutter without showing a result
                // panel.
                case 4:
                    dismissProgressDialog();
                    mSurfaceView.setVisibility(View.VISIBLE);
                    show_photo.setVisibility(View.GONE);
                    safeToTakePicture = true;
                    mTakePhoto.setText(R.string.btn_take_photo);
                    break;
                // The photo is ready: the preview is swapped for the captured image, and the
                // confirm dialog follows, preceded by a low-light warning when isDark is set.
                case 5:
                    mSurfaceView.setVisibility(View.GONE);
                    show_photo.setVisibility(View.VISIBLE);
                    show_photo.setImageBitmap(rightBitmap);
                    if (isDark) {
                        dismissProgressDialog();
                        new SYDialog.Builder(TestCameraActivity.this)
                                .setTitle("温馨提示")
                                .setContent("系统检测您的照片可能光线不足，是否继续验证？")
                                .setPositiveButton("继续验证", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(IDialog dialog) {
                                        dialog.dismiss();
                                        showIsOkDialog();
                                    }
                                }).setNegativeButton("重新拍照", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                safeToTakePicture = true;
                                mTakePhoto.setText(R.string.btn_take_photo);
                                mTakePhoto.setVisibility(View.VISIBLE);
                                mSurfaceView.setVisibility(View.VISIBLE);
                                show_photo.setVisibility(View.GONE);
                            }
                        }).show();
                    } else {
                        showIsOkDialog();
                    }
                    break;
                case 6:
                    uploadPic();
                    break;
                // Runs after a successful upload, sending the uploaded file name instead of image
                // data.
                case 7:
                    recordLimit(file_name);
                    break;
            }
        }
    };

    @Override
    public void onPictureTaken(final byte[] bytes, Camera camera) {
        camera.startPreview(); // 拍照后预览会停止，重新开启预览
        // Decoding and encoding run off the main thread, and the result comes back through message
        // 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handleAndSaveBitmap(bytes);
            }
        }).start();
    }

    /**
     * Synchronized so that two captures cannot interleave their writes to rightBitmap, bytes_up
     * and imageStream.
     */
    private synchronized void handleAndSaveBitmap(byte[] data) {
        Bitmap bitmap = CamearUtil.Bytes2Bitmap(data);
        // Rotated by 270 degrees to turn the front-camera JPEG upright before display and upload.
        rightBitmap = CamearUtil.rotate(bitmap, 270);

        ByteArrayOutputStream baos_fw = new ByteArrayOutputStream();
        // Quality 100 keeps the full JPEG quality; the log shows the resulting size in KB.
        rightBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos_fw);
        bytes_up = baos_fw.toByteArray();
        LogUtil.log("压缩后" + bytes_up.length / 1024);
        // 二进制转成 Base64
        imageStream = Base64.encodeToString(bytes_up, Base64.DEFAULT);
        // imageStream is complete before message 5 is queued, so the dialog buttons read the
        // finished Base64 string.
        handler.sendEmptyMessage(5);
    }

    /**
     * Formats the current time as 14 digits, yyyyMMddHHmmss, using the default locale and time
     * zone.
     */
    public String getCurrentTime() {
        String currentTime = "";
        long systime = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        currentTime = format.format(new Date(systime));
        LogUtil.log("------------->" + currentTime);
        return currentTime;
    }

    /**
     * Builds the upload key as <userId>_<14-digit time>.jpg and requests a token for it. The token
     * arrives asynchronously in upToken, so uploadPic must run only after that callback.
     */
    private void getUpToken(String content) {
        Map<String, String> map = GetMapParams.getMap();
        file_name = userId + "_" + getCurrentTime() + ".jpg";
        map.put("type", content);
        map.put("file_name", file_name);
        MyHttpUtil.post("v1/user/upToken", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                upToken = response;
            }
        });
    }

    /**
     * Uploads bytes_up under file_name with upToken. A successful upload leads to message 7, which
     * records the file name through recordLimit.
     */
    private void uploadPic() {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(bytes_up, file_name, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                LogUtil.log(key + "///" + (info != null && info.isOK()) + "/////" + res);
                // A missing response and a failed response are treated the same: type 1 shows the
                // face-failed panel, and any other type returns to the live camera.
                if (info != null) {
                    if (info.isOK()) {
                        //记录学时
                        handler.sendEmptyMessage(7);
                    } else {
                        if (type == 1) {
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    }
                } else {
                    if (type == 1) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }

            }
        }, null);
    }

    /**
     * Posts a daily-flow check with its stage in step. The start step returns a StartStudyBean
     * whose uuid identifies the new daily log, and later steps send that uuid back.
     */
    private void newRecordLimit(String imatePie) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("type", verifyWhere);
        map.put("step", step);
        map.put("user_id", userId);
        map.put("value", String.valueOf(value));
        map.put("subject_id", String.valueOf(subject_id));
        // The uuid field is sent only after the start step, because the start response is what
        // creates it.
        if (!step.equals(VerifyWhereUtil.start)) {
            map.put("uuid", uuid);
        }
        map.put("content", imatePie);
        MyHttpUtil.post("v2/daily/handler", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                if (step.equals(VerifyWhereUtil.start)) {
                    // Kept in startStudyBean for btn_ok, which reads uuid and remain_duration from
                    // it.
                    startStudyBean = new Gson().fromJson(response, StartStudyBean.class);
                    // A start response without a uuid counts as a failure and shows a toast saying
                    // the electronic log could not be created, even though the server call
                    // succeeded.
                    if (!MyTextUtils.isEmpty(startStudyBean.uuid)) {
                        if (value == 1) {
                            handler.sendEmptyMessage(1);
                        } else if (value == 4) {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        showToast(TestCameraActivity.this, "生成电子日志失败");
                        if (value == 1) {
                            handler.sendEmptyMessage(3);
                        } else if (value == 4) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                } else {
                    if (value == 1) {
                        handler.sendEmptyMessage(1);
                    } else if (value == 4) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                if (value == 1) {
                    handler.sendEmptyMessage(3);
                } else if (value == 4) {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (value == 1) {
                    handler.sendEmptyMessage(3);
                } else if (value == 4) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
}
