/*
 * Builds a news item from JSON with Gson, hands it to the detail screen as the "bean" extra, and
 * checks that the title and time views show its title and createTime.
 */
package cn.com.brivonia.chexuetang.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.HotPointListModel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    @Test
    public void showsTheArticleTitleAndTime() {
        HotPointListModel bean = new Gson().fromJson(
                "{\"title\":\"雨天行车注意事项\",\"createTime\":\"2024-03-01\",\"content\":\"<p>减速慢行</p>\"}",
                HotPointListModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity_.class);
        // The key "bean" must match the one the detail screen reads. Passing the model object to
        // putExtra compiles only because HotPointListModel is Serializable or Parcelable.
        intent.putExtra("bean", bean);
        InfoDetailActivity_ activity = Robolectric.buildActivity(InfoDetailActivity_.class, intent).setup().get();

        assertEquals("雨天行车注意事项", ((TextView) activity.findViewById(R.id.info_title)).getText().toString());
        // The HTML content field is set but not asserted; only the two text views are checked.
        assertEquals("2024-03-01", ((TextView) activity.findViewById(R.id.info_time)).getText().toString());
    }
}
