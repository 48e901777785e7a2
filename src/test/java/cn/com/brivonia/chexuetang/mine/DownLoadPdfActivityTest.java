/*
 * Builds the study-log screen with the two extras the Mine tab passes: a PDF link on the test
 * server and a study duration of 45 minutes. It checks the title and duration texts, then clicks
 * download and checks the saved file on disk.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.DownLoadPdfActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The study-log PDF screen: the minutes studied, then the log downloaded from the link the
 * Mine tab hands over.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadPdfActivityTest {

    @Test
    public void downloadingSavesTheStudyLogAndSaysWhere() throws Exception {
        String url = MineTestSupport.server().baseUrl() + "files/rizhi_10001.pdf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadPdfActivity_.class)
                .putExtra("url", url).putExtra("study_duration", 45);
        DownLoadPdfActivity_ activity = Robolectric.buildActivity(DownLoadPdfActivity_.class, intent).setup().get();
        assertEquals("学习日志", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        assertEquals("已学习45分钟", ((TextView) activity.findViewById(R.id.text_study_duration)).getText().toString());

        activity.findViewById(R.id.btn_down_pdf).performClick();
        TextView path = activity.findViewById(R.id.text_pdf_path);
        MineTestSupport.waitFor(() -> path.getText().toString().startsWith("已保存到："));
        // The path label reads the prefix followed by the saved file's path, so cutting off the
        // prefix's length leaves the file to open.
        File file = new File(path.getText().toString().substring("已保存到：".length()));
        // ISO-8859-1 maps each byte to one character, so the first four characters are the file's
        // first four bytes, the %PDF signature.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The download button is enabled again once the file has been saved.
        assertTrue(activity.findViewById(R.id.btn_down_pdf).isEnabled());
    }
}
