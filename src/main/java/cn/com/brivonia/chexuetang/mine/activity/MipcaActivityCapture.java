/*
 * Camera QR scanner. CameraManager hands frames to onFrame, each frame is decoded with zxing, and
 * only the first text read is acted on before the activity closes. The "start" extra picks which
 * EventBus event carries the text. The text is also set as the activity result under "result" for
 * every start value.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.zxing.camera.CameraManager;
import cn.com.brivonia.chexuetang.zxing.view.ViewfinderView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * QR scanner. Each camera frame is decoded with zxing; the first code read is sent back to
 * UserInfoActivity: "start" 1 binds a training code (user.bandEwm), 2 binds a permission
 * (user.bandPower). The text also goes back as the activity result (extra "result"), which
 * activity/SignActivity reads. Started through MipcaActivityCapture_.
 */
public class MipcaActivityCapture extends BaseActivity2 implements View.OnClickListener, CameraManager.FrameListener {
    ViewfinderView viewfinder_view;
    ImageView title_img_back;
    TextView title_bar_name;

    /**
     * From the "start" extra: 1 and 2 each select an event, while 0 (no extras) or any other value
     * posts none.
     */
    private int start;
    /**
     * Set once by the first successful decode; frames after that are skipped.
     */
    private final AtomicBoolean decoded = new AtomicBoolean(false);

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        start = bundle == null ? 0 : bundle.getInt("start");
        title_bar_name.setText("扫一扫");
        title_img_back.setOnClickListener(this);
        // The camera is opened with this activity passed in and is closed in onDestroy before the
        // parent tears down.
        CameraManager.get().openDriver(this);
    }

    @Override
    protected void onDestroy() {
        CameraManager.get().closeDriver();
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onFrame(Bitmap frame) {
        // Early exit so frames arriving after a hit are not decoded at all.
        if (decoded.get()) {
            return;
        }
        String text = decode(frame);
        // compareAndSet lets only one frame act even if two decode at once, so the event, result
        // and finish happen a single time.
        if (text != null && decoded.compareAndSet(false, true)) {
            handleDecode(text);
        }
    }

    private String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel, read with a stride equal to the width; a 640x480 frame needs
        // 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(bitmap);
            return result.getText();
        } catch (NotFoundException e) {
            // No code was found in this frame, so return null and wait for the next one.
            return null;
        }
    }

    private void handleDecode(String text) {
        if (start == 1) {
            EventBus.getDefault().post(new MessageEvent("user.bandEwm", text));
        } else if (start == 2) {
            EventBus.getDefault().post(new MessageEvent("user.bandPower", text));
        }
        // Set after any event is posted, then the activity finishes and returns the text to its
        // caller.
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }
    }
}
