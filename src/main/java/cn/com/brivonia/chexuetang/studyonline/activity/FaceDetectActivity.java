/*
 * Runs a camera photo check for online study. It opens camera id 1, watches preview brightness and
 * takes a still photo. It then shows the photo for confirmation and sends it as a Base64 JPEG
 * through FaceDetectPresenter, either to verify a study or exam step or to collect the user's
 * reference face. The intent extras read in initViews (type, where, subject, course, uuid) decide
 * the step, position and verify_type sent with the image. Photo processing runs on a background
 * thread and reports back through the Handler, whose message codes 1 to 5 switch the result views.
 * The presenter callbacks map server outcomes onto those codes or onto a second request, and the
 * OK, retake, exit and back actions post a VerifyEvent or open the player before finishing.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.bean.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.presenter.FaceDetectPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.FaceDetectView;
import cn.com.brivonia.chexuetang.ui.CameraPreview2;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.CamearUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYBaseDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 人脸识别验证
 */
public class FaceDetectActivity extends BaseActivity2<FaceDetectPresenter> implements View.OnClickListener,
        Camera.PictureCallback, FaceDetectView {

    /**
     * Screen mode taken from the intent: 5 collects the reference face, 1 runs face verification,
     * and any other value runs photo upload. It also decides which request the confirmation dialog
     * sends and how back and exit behave.
     */
    private int type;
    private Context context = this;

    @BindView(R.id.my_surfaceView)
    CameraPreview2 my_surfaceView;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.btn_small_exit)
    Button btn_small_exit;
    @BindView(R.id.layout_result)
    RelativeLayout layout_result;
    @BindView(R.id.icon_face_result)
    ImageView icon_face_result;
    @BindView(R.id.text_face_result)
    TextView text_face_result;
    @BindView(R.id.btn_take_again)
    Button btn_take_again;
    @BindView(R.id.image_show_photo)
    ImageView image_show_photo;
    @BindView(R.id.take_photo)
    Button take_photo;
    @BindView(R.id.title_img_back)
    ImageView title_img_back;
    @BindView(R.id.title_img_close)
    ImageView title_img_close;
    @BindView(R.id.title_bar_name)
    TextView title_bar_name;
    @BindView(R.id.ll_norm_layout)
    LinearLayout ll_norm_layout;
    @BindView(R.id.rl_review_ca)
    RelativeLayout rl_review_ca;

    Camera mCamera;
    private int value = 1; //1人脸识别 4上传照片

    /**
     * Preview frame size used by the brightness check. In the GD layout, width is first set to the
     * display width to make the preview square. Because height stays 0, the first sampled frame
     * then overwrites both values with the camera preview size.
     */
    private int height;
    private int width;


    private StartStudyModel startStudyBean;
    private RuleModel ruleModel;
    private UserModel user;
    /**
     * Sent as position, next to step, in newRecordLimit. It is set only for where 1, 2 and 6, or
     * for type 5 with isStartStudy.
     */
    private String postion;

    /**
     * Base64 of the JPEG made from rightBitmap, built in handleAndSaveBitmap. The same string is
     * reused for the collection request and the verification request.
     */
    private String imageStream;
    private boolean isStartStudy; //开始下一节时 前置操作 校验完成再进行跳转

    private int subject_id; //科目id
    private int course_id;
    private String uuid;  // 日志唯一标识
    private boolean isExamHandler; //是否为考试
    /**
     * Values 1 to 6 choose step and position in initViews and the exit path in verifyFail.
     */
    private int where; //来源

    /**
     * Display width in pixels; the confirmation dialog shows the photo at three quarters of it.
     */
    private int screenWidth;
    /**
     * Photo rotated by 270 degrees. It is written on the capture thread and read on the main
     * thread after message 5.
     */
    private Bitmap rightBitmap;

    private String step;
    private byte[] bytes_up;
    /**
     * Guards take_photo against a second takePicture call while one is pending. It is cleared on
     * press and set again when the camera starts or the user chooses to retake.
     */
    private boolean safeToTakePicture = false;
    /**
     * Set only in onPause, so onResume reopens the camera only after onPause has released it.
     */
    private boolean cameraReleasedOnPause = false;


    public FaceDetectActivity() {
    }


    /**
     * 变黑判定
     */
    long lastRecordTime = System.currentTimeMillis();

    /**
     * Next slot of darkList to overwrite, wrapped modulo the list length so the four slots are
     * reused in turn.
     */
    int darkIndex = 0;
    /**
     * Last four average brightness samples (0 to 255). Because every slot starts at 255, a scene
     * is not judged dark until four dark samples in a row have replaced them.
     */
    long darkList[] = {255, 255, 255, 255};
    /**
     * Minimum number of milliseconds between sampled preview frames.
     */
    int waitScanTime = 500;
    /**
     * A sample whose average luma is above this value counts as lit.
     */
    int darkValue = 60;

    /**
     * True only when every slot in darkList is at or below darkValue, and any sampling exception
     * sets it false. It starts true, so a photo taken before any frame has been sampled triggers
     * the low-light warning in message 5.
     */
    boolean isDark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout depends on the user's province: the GD variant uses activity_test_camera and
        // all others use activity_test_camera_norm.
        super.onCreate(savedInstanceState);
        user = UserModel.getUserModel(context);
        LogUtil.log("-------->" + user.getProvince_id());
        if (AreaManagerUtil.isGd(user.getProvince_id())) {
            setContentView(R.layout.activity_test_camera);
        } else {
            setContentView(R.layout.activity_test_camera_norm);
        }
    }

    protected void initViews() {

        screenWidth = SYBaseDialog.getScreenWidth(this);
        setStatusBarBg(R.color.white);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the launching intent has to carry a bundle
        // containing type.
        type = bundle.getInt("type");
        title_img_close.setVisibility(View.GONE);
        ruleModel = RuleModel.getRule(context);
        // In the GD layout, the normal-layout block is hidden and the preview container is made
        // square by setting its height to the screen width.
        if (AreaManagerUtil.isGd(user.getProvince_id())) {
            ll_norm_layout.setVisibility(View.GONE);
            width = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = rl_review_ca.getLayoutParams();
            layoutParams.height = width;
            rl_review_ca.setLayoutParams(layoutParams);
        }
        // Collection mode. Only when isStartStudy is set does it also prepare the start-of-study
        // verification that runs after a successful collection.
        if (type == 5) { //收集人脸信息
            title_bar_name.setText(R.string.string_take_photo);
            isStartStudy = bundle.getBoolean("isStartStudy");
            if (isStartStudy) {
                subject_id = bundle.getInt("subject_id");
                isExamHandler = bundle.getBoolean("isExamHandler");  //是否为考试
                where = bundle.getInt("where");
                this.step = VerifyWhereUtil.start;
                value = 1;
                this.postion = VerifyWhereUtil.daily_start;
            }

        } else if (type == 1) {
            value = 1;
            title_bar_name.setText(R.string.facing);
        } else {
            title_bar_name.setText(R.string.string_take_photo);
            value = 4;
        }

        // Verification and upload modes read where. Only 1 (start), 2 (in progress) and 6 (end)
        // set step and position here, and only 2 and 6 carry a course id and a log uuid.
        if (type != 5) {
            isExamHandler = bundle.getBoolean("isExamHandler");  //是否为考试
            where = bundle.getInt("where");
            switch (where) {
                case 1:
                    step = VerifyWhereUtil.start;
                    postion = VerifyWhereUtil.daily_start;
                    subject_id = bundle.getInt("subject_id");
                    break;
                case 2:
                    step = VerifyWhereUtil.process;
                    postion = VerifyWhereUtil.daily_process;
                    uuid = bundle.getString("uuid");
                    subject_id = bundle.getInt("subject_id");
                    course_id = bundle.getInt("course_id");
                    break;
                case 6:
                    step = VerifyWhereUtil.end;
                    postion = VerifyWhereUtil.daily_end;
                    course_id = bundle.getInt("course_id");
                    uuid = bundle.getString("uuid");
                    subject_id = bundle.getInt("subject_id");
                    break;
            }
        }

        // startCamera also arms safeToTakePicture, so the capture button works once the listeners
        // are attached.
        startCamera();
        setListener();

    }

    /**
     * Opens camera id 1 only if none is held and attaches it to the preview surface. On failure a
     * toast is shown and the preview receives a null camera. safeToTakePicture is still set, but
     * takePicture ignores presses while mCamera is null.
     */
    private void startCamera() {
        try {
            if (mCamera == null) {
                mCamera = Camera.open(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "启动照相机失败，请检查设备并打开权限", Toast.LENGTH_SHORT).show();
        }
        my_surfaceView.setCamera(mCamera);
        safeToTakePicture = true;
        if(mCamera==null)
            return;
        // The preview callback only measures scene brightness for the low-light warning; it does
        // no face detection.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                long now = System.currentTimeMillis();
                long time = now - lastRecordTime;
                // Throttle: frames arriving within waitScanTime of the last sample are skipped.
                if (time < waitScanTime) {
                    return;
                }
                lastRecordTime = now;
                try {

                    if (width == 0 || height == 0) {
                        Camera.Parameters parameters = camera.getParameters();
                        if (null != parameters) {
                            Camera.Size size = parameters.getPreviewSize();
                            width = size.width;
                            height = size.height;
                        }
                    }
                    long total = width * height;
                    // The sample runs only when the frame is exactly width*height*1.5 bytes, the
                    // YUV 4:2:0 size whose first width*height bytes are the luma plane. For
                    // 640x480 that is 460800 bytes.
                    if (Math.abs(data.length - total * 1.5f) < 0.00001f) {
                        long totalLight = 0;
                        long light = 0;
                        // 每隔10个像素采样一次亮度
                        for (int i = 0; i < total; i += 10) {
                            // Masking with 0xFF turns the signed byte into a luma value from 0 to
                            // 255.
                            totalLight += data[i] & 0xFF;
                        }
                        // Average over the sampled pixels. For 640x480, i runs from 0 to 307190 in
                        // steps of 10, giving 30720 samples, and total/10 is also 30720.
                        light = totalLight / (total / 10);
                        int listCount = darkList.length;
                        // Ring-buffer write. After the fourth sample darkIndex is 4, wraps to 0
                        // here, and the oldest slot is replaced.
                        darkIndex = darkIndex % listCount;
                        darkList[darkIndex] = light;
                        darkIndex++;
                        //若光线测量大于测量值，则不认为是变黑
                        isDark = true;
                        for (int j = 0; j < listCount; j++) {
                            if (darkList[j] > darkValue) {
                                isDark = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while sampling clears the low-light flag rather than blocking
                    // capture.
                    isDark = false;
                }
            }
        });
    }

    /**
     * Outside collection mode, back goes through verifyFail so the caller gets a failure event or
     * a confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        if (type == 5) {  //收集人脸，返回的时候不做任何操作。
            super.onBackPressed();
        } else
            verifyFail();
    }

    /**
     * 释放camera
     */
    private void releaseCamera() {
        // The preview callback is cleared before release so no frame handler runs against a
        // released camera. mCamera is nulled so that startCamera opens a fresh one.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            my_surfaceView.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    protected void setListener() {
        title_img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_small_exit.setOnClickListener(this);
        btn_take_again.setOnClickListener(this);
        take_photo.setOnClickListener(this);
    }


    @Override
    public FaceDetectPresenter createPresenter() {
        return new FaceDetectPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; the flag tells onResume to reopen
        // it.
        releaseCamera();
        cameraReleasedOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraReleasedOnPause) {
            cameraReleasedOnPause = false;
            startCamera();
        }
    }

    /**
     * 拍照功能
     */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview) {
        // Without an open camera the press does nothing.
        if (mCamera != null) {
            mCamera.takePicture(shutter, raw, postview);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:

                // Start of study: check the daily time limit before moving on. A duration_limit of
                // 0 disables the check; otherwise a remain_duration of 0 or less shows a dialog
                // that closes the screen.
                if (where == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    if (ruleModel.getDuration_limit() != 0) {
                        if (startStudyBean.getRemain_duration() <= 0) {
                            new SYDialog.Builder(this)
                                    .setTitle("提示")
                                    .setContent("今日学时已经达到上限，请明天再来学习")
                                    .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(IDialog dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                            return;
                        }
                    }

                    // For an exam, the caller is told through a VerifyEvent carrying the new log
                    // uuid. Otherwise the study player opens with the start model and subject id.
                    if (isExamHandler) {
                        EventBus.getDefault().post(new VerifyEvent(where, true, startStudyBean.getUuid()));
                    } else {
                        bundle.putSerializable("startBean", startStudyBean);
                        bundle.putInt("subject_id", subject_id); //下节课程科目id 用户调用接口
                        UIManager.turnToAct(context, StudyPlayerActivity_.class, bundle);
                    }
                    finish();

                } else {
                    // Other sources only need the success event before closing.
                    EventBus.getDefault().post(new VerifyEvent(where, true));
                    finish();
                }

                break;
            case R.id.btn_take_again:
                //重新拍摄
                safeToTakePicture = true;
                take_photo.setText(R.string.btn_take_photo);
                take_photo.setVisibility(View.VISIBLE);
                my_surfaceView.setVisibility(View.VISIBLE);
                image_show_photo.setVisibility(View.GONE);
                btn_take_again.setVisibility(View.GONE);
                btn_small_exit.setVisibility(View.GONE);
                layout_result.setVisibility(View.GONE);
                break;
            case R.id.btn_small_exit:
                // Exit in plain collection closes quietly. When collection comes before starting
                // study, or in any verification mode, exit counts as a failed verification.
                if (type == 5 && !isStartStudy) {
                    finish();
                } else
                    verifyFail();
                break;
            case R.id.title_img_back:
                if (type == 5) {
                    finish();
                } else
                    verifyFail();
                break;
            case R.id.take_photo:
                // The flag is cleared before takePicture so a second tap is dropped until the
                // photo arrives. This activity receives the JPEG in onPictureTaken.
                if (safeToTakePicture) {
                    safeToTakePicture = false;
                    takePicture(null, null, this);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Exit without a successful verification. Source 1 closes at once with no event, and sources 3
     * and 4 report failure and close. Sources 2, 5 and 6 ask for confirmation first because
     * leaving affects the recorded study time. Any other value does nothing.
     */
    private void verifyFail() {
        //判断退出 验证失败状态
        switch (where) {
            case 1:  //开始学习时
                finish();
                break;
            case 3: //点击考试
            case 4://交卷时
                EventBus.getDefault().post(new VerifyEvent(where, false));
                finish();
                break;
            case 2: //开始学习后
                //弹框二次确认
            case 5: //首次收集人脸数据
            case 6: //结束学习时
                new SYDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("退出会影响学时记录，确定要关闭吗？")
                        .setPositiveButton(new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new VerifyEvent(where, false));
                                finish();
                            }
                        })
                        .setNegativeButton(new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;

        }
    }

    /**
     * Confirmation dialog that cannot be dismissed by back or an outside tap; it shows rightBitmap
     * at three quarters of the screen width. The left button retakes and the right button submits
     * imageStream. Types 1 and 2 verify through newRecordLimit, type 5 collects through
     * collectionPig, and any other type only dismisses the dialog.
     */
    private void showIsOkDialog() {
        new SYDialog.Builder(this)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setDialogView(R.layout.camera_hint_dialog)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View contentView, int position) {
                        //改变预览图片的宽和高
                        ImageView cameraResultImage = contentView.findViewById(R.id.camera_result_image);
                        ViewGroup.LayoutParams para = cameraResultImage.getLayoutParams();
                        para.width = screenWidth * 3 / 4;
                        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        cameraResultImage.setImageBitmap(rightBitmap);

                        Button btnLeft = (Button) contentView.findViewById(R.id.btn_left);
                        Button btnRight = (Button) contentView.findViewById(R.id.btn_right);


                        btnLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新拍摄
                                dialog.dismiss();
                                // Retake re-arms capture and brings back the live preview in place
                                // of the still photo.
                                safeToTakePicture = true;
                                take_photo.setText(R.string.btn_take_photo);
                                take_photo.setVisibility(View.VISIBLE);
                                my_surfaceView.setVisibility(View.VISIBLE);
                                image_show_photo.setVisibility(View.GONE);
                            }
                        });

                        btnRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //使用人脸验证
                                if (type == 1) {
                                    newRecordLimit(imageStream);
                                } else if (type == 2) {
                                    newRecordLimit(imageStream);
                                } else if (type == 5) {
                                    collectionPig(imageStream);
                                }

                            }
                        });


                    }
                })
                .show();
    }



    /**
     * Sends the image as the user's reference face, and onPhontoCollectionSuccess handles the
     * result. The same map feeds both the request body and the header map.
     */
    private void collectionPig(String image) {
        Map<String, String> map = new HashMap<>();
        map.put("image", image);
        presenter.collectionPhoto(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }




    /**
     * Builds the verification request. step and position come from initViews, verify_type from
     * value (1 face, 4 photo), duration_limit from RuleModel and term from the saved user.
     */
    private void newRecordLimit(String image) {
        Map<String, String> map = new HashMap<>();
        map.put("step", step);
        map.put("verify_type", value + "");
        map.put("position", postion);
        map.put("subject_id", subject_id + "");
        map.put("image", image);
        map.put("duration_limit", ruleModel.getDuration_limit() + "");
        map.put("term", user.getTerm() + "");

        // The start step has no log yet, so uuid is sent empty and course_id as 0. Later steps
        // send the uuid and course id passed in by the caller.
        if (VerifyWhereUtil.start.equals(step)) {
            map.put("uuid", "");
            map.put("course_id", "0");
        } else {
            map.put("course_id", course_id + "");
            map.put("uuid", uuid);
        }
        // is_exam_duration is "1" when the check belongs to an exam and "0" otherwise.
        if (isExamHandler) {
            map.put("is_exam_duration", "1");
        } else {
            map.put("is_exam_duration", "0");
        }


        RequestBody requestBody = GetRequestBodyUtil.getBody(map);
        presenter.faceDetect(requestBody, GetMapParams.getHeaderMap(map, context));
    }

    /**
     * Receives the JPEG from the camera. Decoding, rotating and encoding run on a new thread,
     * which then reports back through message 5.
     */
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {

        // 重新开始预览
        camera.startPreview();

        new Thread(new Runnable() {
            @Override
            public void run() {
                handleAndSaveBitmap(data);
            }
        }).start();
    }


    /**
     * Main-thread result switch. Codes 1 and 2 show success with the OK button (face verified,
     * photo uploaded), 3 shows failure with retake and exit, 4 restores capture after a failed
     * upload, and 5 shows the photo and starts confirmation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissProgressDialog();
                    take_photo.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_right);
                    text_face_result.setText(R.string.string_face_success);
                    btn_ok.setVisibility(View.VISIBLE);  //显示确认按钮
                    break;
                case 2:
                    dismissProgressDialog();
                    take_photo.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_right);
                    text_face_result.setText(R.string.photo_over);
                    btn_ok.setVisibility(View.VISIBLE);
                    break;

                case 3:  //人脸识别失败
                    dismissProgressDialog();

                    take_photo.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_failure);
                    text_face_result.setText(R.string.string_face_failure);
                    btn_take_again.setVisibility(View.VISIBLE);
                    btn_small_exit.setVisibility(View.VISIBLE);
                    break;

                case 4:  //上传照片失败，恢复拍照
                    dismissProgressDialog();

                    my_surfaceView.setVisibility(View.VISIBLE);
                    image_show_photo.setVisibility(View.GONE);

                    safeToTakePicture = true;
                    take_photo.setText(R.string.btn_take_photo);
                    break;
                case 5:  //显示拍摄的照片
                    my_surfaceView.setVisibility(View.GONE);
                    image_show_photo.setVisibility(View.VISIBLE);
                    image_show_photo.setImageBitmap(rightBitmap);

                    // If the last four brightness samples were all dark, the user is asked first.
                    // Continuing opens the usual confirmation, and retaking restores the live
                    // preview.
                    if (isDark) {
                        dismissProgressDialog();
                        new SYDialog.Builder(FaceDetectActivity.this)
                                .setTitle("提示")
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
                                //重新拍摄
                                safeToTakePicture = true;
                                take_photo.setText(R.string.btn_take_photo);
                                take_photo.setVisibility(View.VISIBLE);
                                my_surfaceView.setVisibility(View.VISIBLE);
                                image_show_photo.setVisibility(View.GONE);
                            }
                        }).show();

                    } else {
                        showIsOkDialog();
                    }

                    break;
            }

        }
    };

    /**
     * synchronized stops two capture threads from interleaving their writes to rightBitmap,
     * bytes_up and imageStream.
     */
    private synchronized void handleAndSaveBitmap(byte[] data) {
        // 手机方向转到正确的方向
        Bitmap takePhoto = CamearUtil.Bytes2Bitmap(data);
        Bitmap rotate = CamearUtil.rotate(takePhoto, 270);
        rightBitmap = rotate;

        //上传图片数据，需要压缩后进行base64编码
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality. The size is logged in whole KB, so for example
        // 204800 bytes logs 200.
        rightBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bytes_up = baos.toByteArray();
        LogUtil.log("压缩后" + bytes_up.length / 1024);
        // NO_WRAP produces a single line with no newline characters.
        imageStream = Base64.encodeToString(bytes_up, Base64.NO_WRAP);

        // 发一个空消息给主线程
        handler.sendEmptyMessage(5);
    }


    @Override
    public void onFaceSuccess(StartStudyModel bean) {
        // At the start step the result must carry a uuid, meaning the electronic log was created,
        // and it is kept in startStudyBean for the OK button. Without a uuid, face mode shows
        // failure (3) and photo mode restores capture (4). Later steps only need a successful
        // call.
        if (VerifyWhereUtil.start.equals(step)) {
            startStudyBean = bean;
            if (!MyTextUtils.isEmpty(bean.getUuid())) {  //开始学习时uuid不为空才算生成电子日志成功
                if (value == 1) {
                    handler.sendEmptyMessage(1);
                } else if (value == 4) {
                    handler.sendEmptyMessage(2);
                }
            } else {
                showToast(this, "生成电子日志失败");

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
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);

        // Only errcode 1 is mapped to the failure or restore views; other codes change no views
        // here.
        if (model.getErrcode() == 1) {
            if (value == 1) {
                handler.sendEmptyMessage(3);
            } else if (value == 4) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public void onPhontoCollectionSuccess(String data) {

        // Marks the saved user as collected and stores the returned photo data. When collection
        // comes before starting study, the same image is then sent for start-step verification;
        // otherwise the screen closes.
        user.setIs_collection(1);
        user.setCheckphoto(data);
        UserModel.updateUserModel(context, user);
        LogUtil.log("-------------->" + UserModel.getUserModel(context).toString());

        if (isStartStudy) {
            newRecordLimit(imageStream);
        } else {
            finish();
        }
    }


    /**
     * Left empty: nothing happens on this callback.
     */
    @Override
    public void onPutWxMsgSuccess(String body) {

    }
}
