/*
 * Checks that DiBannerView asks its listener for one image per video, turns to the next page every
 * three seconds of looper time, wraps from the last page back to the first, and stops turning
 * after pushImageCycle. idleFor advances Robolectric's main-looper clock by exact amounts, so each
 * page change is checked at a known time.
 */
package cn.com.brivonia.chexuetang.didi.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiBannerViewTest {

    @Test
    public void turnsPagesWhileCyclingAndStopsWhenPushed() {
        DiBannerView banner = new DiBannerView(RuntimeEnvironment.getApplication());
        List<DiVideoModel> videos = Arrays.asList(video("起步前的检查"), video("如何正确使用灯光"));
        List<String> shown = new ArrayList<>();
        banner.setImageResources(videos, new DiBannerView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                shown.add(imageURL);
            }

            @Override
            public void onImageClick(DiVideoModel info, int position, View imageView) {
            }
        });
        ViewPager pager = banner.findViewById(R.id.di_banner_pager);
        // displayImage was called once for each of the two videos.
        assertEquals(2, shown.size());
        assertEquals(0, pager.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the last page it wraps back to page 0.
        assertEquals(0, pager.getCurrentItem());

        // Stopped, it stays on its page.
        banner.pushImageCycle();
        // Nine seconds would give three more turns if the cycle were still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, pager.getCurrentItem());
    }

    private static DiVideoModel video(String name) {
        // The JSON fills only name and imgurl; the URL differs by name length, 6 or 8.
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"imgurl\":\"http://img.example/" + name.length() + ".png\"}", DiVideoModel.class);
    }
}
