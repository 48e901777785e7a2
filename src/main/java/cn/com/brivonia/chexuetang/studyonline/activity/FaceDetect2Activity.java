/*
 * Runs a front-camera capture screen that takes one still photo, shows it for confirmation, and
 * then sends it through the presenter. The upload is either a face-verification record for a study
 * step or a photo-collection upload. The extras "type" and "where" set the title, verify_type,
 * step, position and ids that are read. Presenter callbacks post messages to the handler, which
 * switches between the preview, the captured photo and a success or failure panel. The OK button
 * then opens the study player, posts a VerifyEvent, or launches a WeChat mini program whose reply
 * comes back as a GdWxCallBackEvent and rejoins the start-study path in onPutWxMsgSuccess. The
 * safeToTakePicture flag allows only one capture at a time and stays false until the camera is
 * bound.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.content.Context;
import android.graphics.Bitmap;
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

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.bean.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.studyonline.bean.GdWxCallBackEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.presenter.FaceDetectPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.FaceDetectView;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.CamearUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PermissionsResultUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYBaseDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.common.util.concurrent.ListenableFuture;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceDetect2Activity extends BaseActivity2<FaceDetectPresenter> implements View.OnClickListener, FaceDetectView {

    /**
     * Captured at construction and reused for the user and rule models, permission checks, the
     * WeChat API, headers and navigation.
     */
    private Context context = this;
    PreviewView my_surfaceView;
    ImageView image_show_photo;
    Button take_photo;
    /**
     * 当前的类型，取决于bundle.getInt("type");
     */
    private int type;
    private Preview preview;
    private ImageCapture imageCapture;
    private Bundle bundle;
    private UserModel user;
    private RuleModel ruleModel;
    /**
     * Sent as verify_type and also picks the handler messages: 1 leads to messages 1 or 3, 4 leads
     * to 2 or 4. Type 1 and type 5 keep 1; every other type sets 4.
     */
    private int value = 1;//默认是人脸识别

    //Bitmap取得的图片,bytes[]用来存储图片的byte[]数组，然后显示在界面上
    private Bitmap rightBitmap;
    /**
     * Holds the rotated photo re-encoded as JPEG; imageStream below is its Base64 text, and both
     * upload paths send that text.
     */
    private byte[] bytes_up;
    /**
     * 上传发的流
     */
    private String imageStream;
    RelativeLayout rl_review_ca;
    TextView title_bar_name;
    ImageView title_img_back;
    ImageView title_img_close;
    //surfaceview和他上边的布局
    RelativeLayout orther_layout;
    LinearLayout ll_norm_layout;
    Button btn_ok, btn_take_again, btn_small_exit;
    private StartStudyModel startStudyBean;
    RelativeLayout layout_result;

    /**
     * Selects the study phase; initViews reads ids only for 1, 2 and 6, and verifyFail also reacts
     * to 3, 4 and 5.
     */
    private int where;
    //人脸识别返回结果框架
    ImageView icon_face_result;
    TextView text_face_result;
    private int course_id;
    private String uuid;
    private int subject_id;
    /**
     * 屏幕的宽
     */
    private int width;
    /**
     * Set in initViews from VerifyWhereUtil; newRecordLimit and onFaceSuccess call step.equals, so
     * a verification upload needs where 1, 2 or 6, or type 5 with isStartStudy, to have set it.
     */
    private String step;
    private String postion;
    /**
     * 是否是补考补时间
     */
    private boolean isExamHandler;
    private int screenWidth;


    ProcessCameraProvider cameraProvider;

    /**
     * Read only for type 5; when true, a successful collection upload goes straight on to a
     * start-step face record with the same image.
     */
    private boolean isStartStudy; // 是否是开始学习, true 拍照后开始学习
    boolean isDark = true;
    /**
     * Handler() binds to the looper of the creating thread, here the main thread, so these UI
     * changes run on it. Messages 1 and 2 show the success panel with the OK button. Messages 3
     * and 4 show the failure panel with retake and exit. Message 5 shows the captured still and
     * the confirm dialog.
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
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    dismissProgressDialog();
                    take_photo.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_right);
                    text_face_result.setText(R.string.string_face_success);
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    dismissProgressDialog();
                    take_photo.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_failure);
                    text_face_result.setText(R.string.string_face_failure);
                    btn_take_again.setVisibility(View.VISIBLE);
                    btn_small_exit.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    dismissProgressDialog();
                    take_photo.setVisibility(View.GONE);
                    layout_result.setVisibility(View.VISIBLE);
                    icon_face_result.setBackgroundResource(R.drawable.face_icon_failure);
                    text_face_result.setText(R.string.string_face_failure);
                    btn_take_again.setVisibility(View.VISIBLE);
                    btn_small_exit.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    dismissProgressDialog();
                    // Hides the live preview so the captured bitmap takes its place while the user
                    // decides.
                    my_surfaceView.setVisibility(View.GONE);
                    image_show_photo.setVisibility(View.VISIBLE);
                    image_show_photo.setImageBitmap(rightBitmap);
                    showIsOkDialog();
                    break;
            }

        }
    };
    /**
     * Gates the capture button: startCamera sets it only after binding succeeds, a click clears it
     * before capturing, and capture errors or a retake set it again.
     */
    private boolean safeToTakePicture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code reads this bundle without a null check, so the activity must be started with
        // extras that include "type".
        bundle = getIntent().getExtras();
        //获取  type ,以来判断是人脸识别界面还是拍照留底界面
        type = bundle.getInt("type");

        LogUtil.log("----type---->" + type);
        user = UserModel.getUserModel(context);
        setContentView(R.layout.activity_camera_collection);
    }


    protected void initViews() {

        screenWidth = SYBaseDialog.getScreenWidth(this);
        setStatusBarBg(R.color.white);
        title_img_close.setVisibility(View.GONE);

        ruleModel = RuleModel.getRule(context);
        width = getResources().getDisplayMetrics().widthPixels;
        /**
         * 设置surfaceview的高度
         */
        ViewGroup.LayoutParams params = orther_layout.getLayoutParams();
        // Gives the preview area a 3:4 portrait frame; for example, a width of 1080 px gives a
        // height of 1080 * 4 / 3 = 1440 px.
        params.height = width * 4 / 3;
        orther_layout.setLayoutParams(params);
        // Type 5 is the photo-collection screen; it reads study extras only when the photo is to
        // start a study session.
        if (type == 5) {
            title_bar_name.setText(R.string.string_take_photo);//拍照，拍完了需要去开始学习
            isStartStudy = bundle.getBoolean("isStartStudy");
            if (isStartStudy) {
                subject_id = bundle.getInt("subject_id");
                isExamHandler = bundle.getBoolean("isExamHandler");
                where = bundle.getInt("where");
                // A collection that starts study uses the same start step and daily start position
                // as where 1, so newRecordLimit later sends an empty uuid and course 0.
                step = VerifyWhereUtil.start;
                value = 1;
                postion = VerifyWhereUtil.daily_start;
            }
        } else {
            if (type == 1) {
                value = 1;
                title_bar_name.setText(R.string.facing);
            } else {
                title_bar_name.setText(R.string.facing);
                value = 4;
            }
            isExamHandler = bundle.getBoolean("isExamHandler");
            //开始学习是1，学习中是2，学习结束是6
            where = bundle.getInt("where", 0);
            switch (where) {

                case 1:
                    step = VerifyWhereUtil.start;
                    postion = VerifyWhereUtil.daily_start;
                    subject_id = bundle.getInt("subject_id", 0);
                    break;
                case 2:
                    // The in-progress and end phases carry the uuid and course_id of an existing
                    // record, which newRecordLimit sends instead of the start defaults.
                    step = VerifyWhereUtil.process;
                    postion = VerifyWhereUtil.daily_process;
                    uuid = bundle.getString("uuid");
                    subject_id = bundle.getInt("subject_id");
                    course_id = bundle.getInt("course_id", 0);
                    break;
                case 6:
                    course_id = bundle.getInt("course_id", 0);
                    postion = VerifyWhereUtil.daily_end;
                    uuid = bundle.getString("uuid");
                    subject_id = bundle.getInt("subject_id");
                    step = VerifyWhereUtil.end;

                    break;
            }
        }

        // A null result means nothing is missing, so the camera starts at once; otherwise the
        // request uses code 1024, which onRequestPermissionsResult checks.
        String[] permission = PermissionsResultUtil.checkAndRequestPermission(context);
        if (permission == null) {
            startCamera();
        } else {
            requestPermissions(permission, 1024);
        }

        //控件的监听
        setListener();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied entry, shows the missing-permission toast, and the
        // camera is not started.
        if (requestCode == 1024 && PermissionsResultUtil.hasAllPermissionsGranted(grantResults)) {
            startCamera();
        } else {
            ToastUtils.showToast("缺少必要权限，请前往手机设置中打开");
        }
    }


    private void startCamera() {
        ListenableFuture cameraProviderFuture = ProcessCameraProvider
                .getInstance(this);
        // The listener runs on the main executor, so the binding and the surface provider are set
        // on the UI thread once the provider future completes.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    preview = new Preview.Builder()
                            .build();

                    imageCapture = new ImageCapture.Builder()
                            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                            .build();

                    CameraSelector cameraSelector = new CameraSelector.Builder()
                            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                            .build();

                    cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    // Clears earlier bindings so that a repeat call, such as after a permission
                    // grant, does not bind the use cases twice.
                    cameraProvider.unbindAll();
                    // Binding to this activity's lifecycle lets CameraX start and stop the front
                    // camera with the activity.
                    cameraProvider
                            .bindToLifecycle(FaceDetect2Activity.this, cameraSelector, preview, imageCapture);
                    preview.setSurfaceProvider(my_surfaceView.getSurfaceProvider());


                    // Reached only when binding succeeds; if either exception is caught, the flag
                    // stays false and the capture button does nothing.
                    safeToTakePicture = true;
                } catch (ExecutionException e) {
                    LogUtil.log("run: binding lifecycle failed");
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }


    private void takePicturePhoto() {

        // An in-memory capture delivered on the main executor. With the default JPEG output, plane
        // 0 holds the whole encoded image.
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(ImageProxy image) {
                super.onCaptureSuccess(image);
                ByteBuffer buffer = image.getPlanes()[0].getBuffer(); //获取到指定索引下的缓冲对象
                // remaining() sizes the array to exactly the bytes left in the buffer, so the copy
                // holds the full JPEG.
                byte[] data = new byte[buffer.remaining()]; //利用JPG预览数据
                buffer.get(data);
                handleAndSaveBitmap(data);
                // Closed only after handleAndSaveBitmap has copied and processed the data, which
                // returns the buffer to CameraX.
                image.close();
            }

            @Override
            public void onError(ImageCaptureException exception) {
                super.onError(exception);
                LogUtil.log("----------->" + exception.toString());
                dismissProgressDialog();
                // Re-arms the button after a failed capture, because the click handler cleared the
                // flag.
                safeToTakePicture = true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Type 5 leaves normally; the other screens go through verifyFail so the calling study
        // flow hears of the failure.
        if (type == 5) {
            super.onBackPressed();
        } else {
            verifyFail();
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
    public void onClick(View view) {
        switch (view.getId()) {
            //点击了返回按钮
            case R.id.title_img_back:
                if (type == 5) {
                    finish();
                } else {
                    verifyFail();
                }

                break;
            case R.id.take_photo:
                //拍照
                if (safeToTakePicture) {
                    showProgressDialog();
                    safeToTakePicture = false;

                    takePicturePhoto();
                }

                break;

            case R.id.btn_ok:
                //点击的拍照成功的下一步,跳转到开始学习,提交学习表,跳转到学习界面
                if (where == 1) {
                    // For users who meet both the province check and the licence check, the start
                    // needs a WeChat mini program sign-in; its reply arrives in
                    // onFragmentInteraction.
                    if (AreaManagerUtil.isGd(user.getProvince_id()) && CourseTypeManager.isDefaultView(user.getLicence_id())) {
                        IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                        launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_ID";
                        launchMiniProgramReq.path = "pages/soild/soild-sign-in?from=app&appName=车学堂&responseType=code";
                        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        wxAPI.sendReq(launchMiniProgramReq);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 1);
                        // Study may start when there is no duration limit (0) or time remains. For
                        // example, a limit of 240 with a remaining duration of 0 shows the
                        // daily-limit dialog instead.
                        if (ruleModel.getDuration_limit() == 0 || startStudyBean.getRemain_duration() > 0) {
                            // In the exam-duration flow the caller gets the new record's uuid
                            // through VerifyEvent instead of this screen opening the player.
                            if (isExamHandler) {
                                EventBus.getDefault().post(new VerifyEvent(where, true, startStudyBean.getUuid()));
                            } else {
                                bundle2.putSerializable("startBean", startStudyBean);
                                bundle2.putInt("subject_id", subject_id);
                                UIManager.turnToAct(context, StudyPlayerActivity_.class, bundle2);
                            }
                            finish();
                        } else {
                            SYDialog.Builder dialog = new SYDialog.Builder(this);
                            dialog.setTitle("提示");
                            dialog.setContent("今日学时已经达到上限，请明天再来学习");
                            dialog.setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        }
                    }
                } else {
                    // Any phase other than 1 only reports a successful verification and closes;
                    // the listener decides what follows.
                    EventBus.getDefault().post(new VerifyEvent(where, true));
                    finish();
                }

                break;
            case R.id.btn_small_exit:
                //点击的是否学习，提交学习表,跳转到首页
                verifyFail();
                break;
            case R.id.btn_take_again:
                // Restores the live-preview state and hides the result panel and its buttons, so a
                // new capture can begin.
                safeToTakePicture = true;
                take_photo.setVisibility(View.VISIBLE);
                my_surfaceView.setVisibility(View.VISIBLE);
                image_show_photo.setVisibility(View.GONE);
                btn_take_again.setVisibility(View.GONE);
                btn_small_exit.setVisibility(View.GONE);
                layout_result.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void verifyFail() {
        // Where 1 closes without posting an event. Where 2, 5 and 6 ask for confirmation first.
        // Where 3 and 4 post a failure event at once. Any other value does nothing.
        switch (where) {
            case 1:
                finish();
                break;
            case 2:
            case 5:
            case 6:
                // Leaving during or after study affects the recorded time, so the failure event is
                // posted only if the user confirms.
                SYDialog.Builder dialog = new SYDialog.Builder(this);
                dialog.setTitle("提示");
                dialog.setContent("退出会影响学时记录，确定要关闭吗？");
                dialog.setPositiveButton(new IDialog.OnClickListener() {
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

            case 3:
            case 4:
                EventBus.getDefault().post(new VerifyEvent(where, false));
                finish();
                break;
        }
    }

    /**
     * 展示返回的图片数据
     */
    private void showIsOkDialog() {
        // The dialog cannot be cancelled or dismissed by an outside touch, so the user must choose
        // retake or confirm.
        new SYDialog.Builder(this)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setDialogView(R.layout.camera_hint_dialog)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                        ImageView imageView = view.findViewById(R.id.camera_result_image);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        // The preview image takes three quarters of the screen width; for example,
                        // 1080 px gives 810 px, and the height follows the image.
                        layoutParams.width = screenWidth * 3 / 4;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        imageView.setImageBitmap(rightBitmap);
                        Button mst_dialog_left = view.findViewById(R.id.btn_left);
                        Button mst_dialog_right = view.findViewById(R.id.btn_right);
                        mst_dialog_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                //重新拍照的话，进行预览显示初始预览
                                safeToTakePicture = true;
                                /**
                                 * 重新预览时显示预览界面，隐藏拍好的照片
                                 */
                                take_photo.setVisibility(View.VISIBLE);
                                my_surfaceView.setVisibility(View.VISIBLE);
                                image_show_photo.setVisibility(View.GONE);
                            }
                        });
                        mst_dialog_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Types 1, 2 and 4 send a face-verification record, type 5 sends a
                                // collection upload, and any other type sends nothing.
                                if (type == 1 || type == 4) {
                                    newRecordLimit(imageStream);
                                } else if (type == 2) {
                                    newRecordLimit(imageStream);
                                } else if (type == 5) {
                                    collectionPig(imageStream);
                                }
                            }
                        });
                    }
                }).show();

    }

    private void collectionPig(String image) {
        // The image is the only form field, and the header map is built from the same map.
        Map<String, String> map = new HashMap<>();
        map.put("image", image);
        presenter.collectionPhoto(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));

    }

    private void newRecordLimit(String image) {
        // Builds the verification form from the values initViews set. duration_limit and term come
        // from the stored rule and user models, and the presenter reports the result through
        // onFaceSuccess or onErrorCode.
        Map<String, String> map = new HashMap<>();
        map.put("step", step);
        map.put("verify_type", value + "");
        map.put("position", postion);
        map.put("subject_id", subject_id + "");
        map.put("image", image);
        map.put("duration_limit", ruleModel.getDuration_limit() + "");
        map.put("term", user.getTerm() + "");
        // A start step has no record yet, so it sends an empty uuid and course_id "0"; later steps
        // send the record they belong to.
        if (step.equals(VerifyWhereUtil.start)) {
            map.put("uuid", "");
            map.put("course_id", "0");
        } else {
            map.put("course_id", course_id + "");
            map.put("uuid", uuid);
        }
        // Sent as "1" or "0" so the server can tell exam-duration sessions from daily study.
        if (isExamHandler) {
            map.put("is_exam_duration", "1");
        } else {
            map.put("is_exam_duration", "0");
        }
        RequestBody body = GetRequestBodyUtil.getBody(map);
        presenter.faceDetect(body, GetMapParams.getHeaderMap(map, context));

    }

    /**
     * 处理和保存Bitmap
     */
    private synchronized void handleAndSaveBitmap(byte[] data) {
        // Synchronized on the activity. It logs sizes in KB by integer division; for example,
        // 204800 bytes logs as 200.
        LogUtil.log("压缩前" + (data.length / 1024));

        //根据系统的方向进行旋转
        rightBitmap = CamearUtil.rotate(CamearUtil.Bytes2Bitmap(data), CamearUtil.getNaturalOrientation(data));
        // Re-encoding after rotation at quality 100 makes the uploaded JPEG match the rotated
        // bitmap that is shown.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rightBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bytes_up = baos.toByteArray();
        LogUtil.log("压缩后" + (bytes_up.length / 1024));
        // NO_WRAP keeps the Base64 text on one line with no line breaks, which is the form placed
        // in the request body.
        imageStream = Base64.encodeToString(bytes_up, Base64.NO_WRAP);
        // Only the handler changes the views, switching to the captured still and opening the
        // confirm dialog.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onFaceSuccess(StartStudyModel startStudyBean) {
        //人脸识别检测成功,判断是开始学习
        if (step.equals(VerifyWhereUtil.start)) {
            // On the start step the server must return a uuid for the new record; an empty one is
            // treated as a failed verification even though the call succeeded.
            this.startStudyBean = startStudyBean;
            //是否返回了有效的 uuid
            if (!MyTextUtils.isEmpty(startStudyBean.getUuid())) {
                uuid = this.startStudyBean.getUuid();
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
            // Later steps count as success without checking the returned bean, and the uuid and
            // startStudyBean stay as they were.
            if (value == 1) {
                handler.sendEmptyMessage(1);
            } else if (value == 4) {
                handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * 广东特殊处理。 main中收到发来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentInteraction(GdWxCallBackEvent wxCallBackEvent) {
        // Null events or empty messages are ignored, so nothing is sent to the server without
        // sign-in data.
        if (wxCallBackEvent != null && !MyTextUtils.isEmpty(wxCallBackEvent.getMessage())) {
            putWxCallBackMsg(wxCallBackEvent.getMessage());
        }
    }

    /**
     * 发送给服务器 返回的消息
     */
    private void putWxCallBackMsg(String message) {
        Map<String, String> map = new HashMap<>();
        // Sends the WeChat sign-in data with the record uuid. Where 1 marks it as a login and any
        // other phase as a logout.
        map.put("sign_info", message);
        map.put("uuid", uuid);
        if (where == 1) {
            map.put("sign_type", "login");
        } else {
            map.put("sign_type", "logout");
        }
        presenter.gdputwxMsg(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }


    @Override
    public void onErrorCode(BaseModel baseModel) {
        super.onErrorCode(baseModel);
        // Only errcode 1, a failed face check, switches to the failure panel; other codes get only
        // the base class handling.
        if (baseModel.getErrcode() == 1) {
            //1是没有进行人脸识别返回的数据
            if (value == 1) {
                handler.sendEmptyMessage(3);
            } else if (value == 4) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public void onPhontoCollectionSuccess(String photo_path) {
        // Marks collection as done and stores the returned photo path in the saved user model
        // before deciding what comes next.
        user.setIs_collection(1);
        user.setCheckphoto(photo_path);
        UserModel.updateUserModel(context, user);
        LogUtil.log("-------------->" + UserModel.getUserModel(context).toString());
        //拍照成功，是不是开始学习
        if (isStartStudy) {
            // Reuses the same Base64 image for the start-step face record, so the user does not
            // take a second photo.
            newRecordLimit(imageStream);
        } else {
            finish();
        }
    }

    @Override
    public void onPutWxMsgSuccess(String message) {
        // Continues the start-study decision of the OK button once the server has accepted the
        // WeChat sign-in. It relies on startStudyBean set by onFaceSuccess.
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        if (ruleModel.getDuration_limit() == 0 || startStudyBean.getRemain_duration() > 0) {
            if (isExamHandler) {
                EventBus.getDefault().post(new VerifyEvent(where, true, startStudyBean.getUuid()));
            } else {
                bundle2.putSerializable("startBean", startStudyBean);
                bundle2.putInt("subject_id", subject_id);
                UIManager.turnToAct(context, StudyPlayerActivity_.class, bundle2);
            }
            finish();
        } else {
            SYDialog.Builder dialog = new SYDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setContent("今日学时已经达到上限，请明天再来学习");
            dialog.setPositiveButton("我知道了", new IDialog.OnClickListener() {
                @Override
                public void onClick(IDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }


    private void releaseCamera() {
    }

}
