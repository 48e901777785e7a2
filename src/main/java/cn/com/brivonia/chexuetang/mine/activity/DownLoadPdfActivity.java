/*
 * Screen that shows how many minutes were studied and, on a button press, downloads one file from
 * the passed URL. It then reports the saved path or shows a failure toast. initViews reads the
 * extras and wires the clicks. downPdf starts the download, and its listener updates the views on
 * the UI thread. The view fields are assigned by DownLoadPdfActivity_ before initViews is called.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.util.DownloadUtil;
import cn.com.brivonia.chexuetang.util.SDCardUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

/**
 * Study-log PDF: shows the minutes studied ("study_duration") and downloads the PDF at "url"
 * into the app's pdf folder, then shows where it was saved.
 */
public class DownLoadPdfActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Bound by DownLoadPdfActivity_.onViewChanged; these stay null until the layout is set.
     */
    ImageView title_img_back;
    TextView title_bar_name;
    TextView text_study_duration;
    TextView text_pdf_path;
    Button btn_down_pdf;

    private Context context;
    /**
     * Download source taken from the "url" extra; it stays null when the intent has no extras.
     */
    private String url;

    protected void initViews() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("学习日志");
        Bundle bundle = getIntent().getExtras();
        // Defaults to 0 without extras, and getInt also gives 0 when the key is absent, so the
        // text then reads 已学习0分钟; a study_duration of 45 reads 已学习45分钟.
        int studyDuration = 0;
        if (bundle != null) {
            url = bundle.getString("url");
            studyDuration = bundle.getInt("study_duration");
        }
        text_study_duration.setText("已学习" + studyDuration + "分钟");
        title_img_back.setOnClickListener(this);
        btn_down_pdf.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
            case R.id.btn_down_pdf:
                downPdf();
                break;
        }
    }

    private void downPdf() {
        // Disabled until a callback fires, so repeated taps cannot start overlapping downloads;
        // both success and failure enable it again.
        btn_down_pdf.setEnabled(false);
        String dir = SDCardUtils.makeDirecotry(context, "pdf");
        // The millisecond timestamp gives each download a new name, study_log_<millis>.pdf,
        // instead of overwriting the previous file.
        String fileName = "study_log_" + System.currentTimeMillis() + ".pdf";
        DownloadUtil.get().download(url, dir, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                // Callbacks switch to the UI thread before touching views, since the download
                // listener may call back on another thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_down_pdf.setEnabled(true);
                        text_pdf_path.setText("已保存到：" + file.getAbsolutePath());
                    }
                });
            }

            @Override
            public void onDownloading(long progress, long total) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_down_pdf.setEnabled(true);
                        // The exception is dropped; the user sees only a generic failure toast.
                        ToastUtils.showToast("下载失败");
                    }
                });
            }
        });
    }
}
