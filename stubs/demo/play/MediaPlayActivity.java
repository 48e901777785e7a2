// Stand-in for the CC video demo player (demo.play.MediaPlayActivity). The CC player needs native
// code that is not here, so the screen shows the video's title and says it cannot be played.
package demo.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.study.bean.DivBean;

public class MediaPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DivBean bean = (DivBean) getIntent().getSerializableExtra("divBean");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText((bean == null || bean.course_name == null ? "" : bean.course_name + "\n") + "此设备不支持播放该视频");
        setContentView(text);
    }
}
