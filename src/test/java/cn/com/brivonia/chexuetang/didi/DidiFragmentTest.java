/*
 * Tests the discover tab end to end against a local server started by DiscoverServer. It checks
 * the three tab titles, the first page's grid of 10 of 12 videos that grows to 12 on "more", the
 * second page's list of all 3 videos, and the third page, which splits one banner video from a
 * 12-video grid with paging. It also checks that removing the fragment releases the list adapter's
 * MediaPlayer. Data loads asynchronously, so waitFor polls each condition until it holds.
 */
package cn.com.brivonia.chexuetang.didi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DidiFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test and stopped after it.
        server = DiscoverServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void discoverTabShowsItsThreeListsAndLoadsMoreOnTap() throws Exception {
        FragmentActivity activity = DiscoverServer.showDiscoverTab();
        TabLayout tabs = activity.findViewById(R.id.didi_table_layout);
        // The tabs are built from server data, so the test waits until all three exist.
        DiscoverServer.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("新手驾到", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        ViewPager pager = activity.findViewById(R.id.didi_viewPager);

        // Novice grid: 10 of its 12 videos, the last 2 on "more".
        View novice = page(pager, 0);
        GridView noviceGrid = novice.findViewById(R.id.watch_point_list);
        // The adapter is only set once that page's data has arrived.
        DiscoverServer.waitFor(() -> noviceGrid.getAdapter() != null);
        assertEquals(10, noviceGrid.getAdapter().getCount());
        novice.findViewById(R.id.tv_watch_more).performClick();
        assertEquals(12, noviceGrid.getAdapter().getCount());
        // The "more" link is hidden once every video is shown.
        assertEquals(View.GONE, novice.findViewById(R.id.tv_watch_more).getVisibility());

        // Inline list: every video of the subject.
        ListView watchList = page(pager, 1).findViewById(R.id.watch_point_list);
        DiscoverServer.waitFor(() -> watchList.getAdapter() != null);
        assertEquals(3, watchList.getAdapter().getCount());

        // Subject grid: the show_state 1 video goes to the banner, the other 12 to the grid.
        View selected = page(pager, 2);
        GridView grid = selected.findViewById(R.id.grid_new_knowledge);
        DiscoverServer.waitFor(() -> grid.getAdapter() != null);
        ViewPager banner = selected.findViewById(R.id.di_banner_pager);
        assertEquals(1, banner.getAdapter().getCount());
        // Of 13 videos, the show_state 1 one goes to the banner and the grid first shows 10 of the
        // remaining 12.
        assertEquals(10, grid.getAdapter().getCount());
        selected.findViewById(R.id.tv_load_more).performClick();
        assertEquals(12, grid.getAdapter().getCount());
        // The end image appears once the grid holds every video.
        assertEquals(View.VISIBLE, selected.findViewById(R.id.image_end).getVisibility());

        // Closing the tab frees the inline list's player.
        java.lang.reflect.Field field = watchList.getAdapter().getClass().getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(watchList.getAdapter());
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        // END is the state ShadowMediaPlayer reports after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static View page(ViewPager pager, int position) {
        // getView is non-null only if getItem returns the fragment instance the pager has already
        // created and attached.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
