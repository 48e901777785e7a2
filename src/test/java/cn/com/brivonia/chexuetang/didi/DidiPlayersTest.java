/*
 * Drives the discover tab against a BackendServer filled by DiscoverServer: first the inline watch
 * list, then the novice grid into VertivalPlayerActivity_, a swipe, playback and the share board.
 * setUp starts the server and points ApiRetrofit at it before each test, and tearDown stops it.
 * Every step that waits on a server answer goes through DiscoverServer.waitFor, which runs the
 * main looper between checks. The page helper reads a tab's fragment view through its
 * FragmentPagerAdapter.
 */
package cn.com.brivonia.chexuetang.didi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.activity.VertivalPlayerActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DidiPlayersTest {

    /**
     * Created by setUp for each test and stopped by tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = DiscoverServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playsInlineAndSwipesToTheNextVideoWhoseLinkIsShared() throws Exception {
        // The tab was built once before (MainActivity builds it again): its novice list loads twice.
        ViewPager before = DiscoverServer.showDiscoverTab().findViewById(R.id.didi_viewPager);
        // Lets the first tab instance finish filling its novice grid before the second instance is
        // built; from here on the test uses only the second.
        DiscoverServer.waitFor(() -> before.getAdapter() != null
                && ((GridView) page(before, 0).findViewById(R.id.watch_point_list)).getAdapter() != null);
        FragmentActivity activity = DiscoverServer.showDiscoverTab();
        ViewPager tabs = activity.findViewById(R.id.didi_viewPager);
        DiscoverServer.waitFor(() -> tabs.getAdapter() != null);

        // Inline: the tapped row's thumbnail and play button give way to its video.
        ListView list = page(tabs, 1).findViewById(R.id.watch_point_list);
        // Exactly three rows, because DiscoverServer gives the inline subject three videos with
        // ids 7100 to 7102.
        DiscoverServer.waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.btn_play).performClick();
        // The tapped row's thumbnail going GONE marks playback there, while the first row's stays
        // VISIBLE, so only the tapped row switches.
        DiscoverServer.waitFor(() -> list.getChildAt(1).findViewById(R.id.image_temp).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_temp).getVisibility());

        // Novice grid → vertical player at the tapped video.
        GridView grid = page(tabs, 0).findViewById(R.id.watch_point_list);
        DiscoverServer.waitFor(() -> grid.getChildCount() > 1);
        // Position 1 is the second novice video, id 7001.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // player from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VertivalPlayerActivity_.class.getName(), intent.getComponent().getClassName());
        VertivalPlayerActivity_ player = Robolectric.buildActivity(VertivalPlayerActivity_.class, intent).setup().get();
        ViewPager pages = player.findViewById(R.id.recyclerView);
        assertEquals(12, pages.getAdapter().getCount()); // each novice video once
        // The player opens at the tapped grid position, 1.
        assertEquals(1, pages.getCurrentItem());

        // Swipe to the next video; the share board copies that video's link.
        pages.setCurrentItem(2);
        // The page's view is null until the pager creates that fragment's view, hence the wait.
        DiscoverServer.waitFor(() -> page(pages, 2) != null);
        View next = page(pages, 2);
        // Position 2 holds the third novice video, which course() names from the subject name plus
        // its 1-based index.
        assertEquals("新手驾到视频3", ((TextView) next.findViewById(R.id.videoIdText)).getText().toString());
        // Its surface comes up and the page on screen plays.
        TextureView texture = next.findViewById(R.id.playerSurfaceView);
        // Robolectric gives the TextureView no real surface, so the listener is called directly
        // with a SurfaceTexture and a 1080x1920 size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        DiscoverServer.waitFor(() -> next.findViewById(R.id.bufferProgressBar).getVisibility() == View.GONE);
        player.findViewById(R.id.image_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = board.getListView();
        // Clicks the board's last entry, the one that copies the link; no row view is passed.
        items.performItemClick(null, items.getCount() - 1, 0);
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        // CC7002 is the cc_id course() gives video 7002, so the copied link belongs to the page
        // swiped to, not the tapped video 7001.
        assertTrue(clipboard.getText().toString().endsWith("cc_id=CC7002"));
    }

    /**
     * Returns null while the fragment from getItem has no view yet, which is why callers wrap it
     * in waitFor.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
