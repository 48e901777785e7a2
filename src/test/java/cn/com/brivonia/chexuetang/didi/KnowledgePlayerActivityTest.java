/*
 * Opens KnowledgePlayerActivity_ from the subject grid on the discover tab's third page and checks
 * its title, related list, play count, playback, comments and share link against a BackendServer.
 * setUp keeps the JsonObject returned by DiscoverServer.load and serves that same object, so the
 * test can read the comments array the server appends to. logIn posts straight to the server's
 * v3/user/login with OkHttp and saves the answer through UserModel.updateUserModel before the
 * second comment is sent.
 */
package cn.com.brivonia.chexuetang.didi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.activity.KnowledgePlayerActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class KnowledgePlayerActivityTest {

    /**
     * The same object the server answers from, so its comments array shows what posted comments
     * stored.
     */
    private JsonObject data;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        data = DiscoverServer.load();
        server = DiscoverServer.start(data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailPagePlaysListsRelatedVideosTakesCommentsAndShares() throws Exception {
        FragmentActivity tab = DiscoverServer.showDiscoverTab();
        ViewPager tabs = tab.findViewById(R.id.didi_viewPager);
        DiscoverServer.waitFor(() -> tabs.getAdapter() != null);
        // Page 2 of the tab pager is the subject grid, whose view holds grid_new_knowledge.
        GridView grid = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.grid_new_knowledge);
        DiscoverServer.waitFor(() -> grid.getChildCount() > 0);
        // Opens the first grid item. It is a shipped course, because load appends its generated
        // courses after the existing course_list entries.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        KnowledgePlayerActivity_ activity = Robolectric.buildActivity(KnowledgePlayerActivity_.class, intent).setup().get();

        assertEquals("如何正确使用灯光", ((TextView) activity.findViewById(R.id.videoIdText)).getText().toString());
        ListView related = activity.findViewById(R.id.list_videos_about);
        TextView playTimes = activity.findViewById(R.id.text_video_times);
        // Waits on both the related list and the play count, since each is filled only when its
        // server answer arrives.
        DiscoverServer.waitFor(() -> related.getAdapter() != null && playTimes.length() > 0);
        assertEquals(3, related.getAdapter().getCount());
        assertEquals("1次播放", playTimes.getText().toString());

        // The surface comes up and the video plays.
        SurfaceView surface = activity.findViewById(R.id.playerSurfaceView);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake surface holder does not call its callbacks by itself, so each
        // registered callback is told the surface was created, which starts the player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        DiscoverServer.waitFor(() -> activity.findViewById(R.id.bufferProgressBar).getVisibility() == View.GONE);

        // An empty comment is refused before any request.
        JsonArray comments = data.getAsJsonArray("comments");
        // Size before any comment, used both to prove that nothing was stored and to find the new
        // entry later.
        int stored = comments.size();
        activity.findViewById(R.id.layout_video_message).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_commentView).getVisibility());
        // Sending with the box still empty must show a toast and leave the array size unchanged,
        // which shows that no request reached the server.
        activity.findViewById(R.id.btn_msg).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, comments.size());

        // A logged-in user's comment goes to the server, whose answer the page shows.
        logIn(activity, "13800000001", "Study@2024");
        ((TextView) activity.findViewById(R.id.et_msg)).setText("夜间会车记得切换近光灯");
        activity.findViewById(R.id.btn_msg).performClick();
        // The toast is set when the server's answer comes back on the main looper, so the test
        // waits for it instead of asserting at once.
        DiscoverServer.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored + 1, comments.size());
        // The new comment sits at the old end of the array, index stored.
        assertEquals("夜间会车记得切换近光灯", comments.get(stored).getAsJsonObject().get("content").getAsString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_commentView).getVisibility());
        TextView count = activity.findViewById(R.id.text_comment_times);
        // The comment count text updates after the success toast, so it gets its own wait.
        DiscoverServer.waitFor(() -> "1条评论".equals(count.getText().toString()));

        // Share board: the copy button puts this video's link on the clipboard.
        activity.findViewById(R.id.image_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = board.getListView();
        // Clicks the board's last entry, the one that copies the link; no row view is passed.
        items.performItemClick(null, items.getCount() - 1, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().endsWith("cc_id=CC6002"));
    }

    /**
     * Logs in without any login screen: posts loginname and password as the request body, reads
     * the result object of the JSON answer into a UserModel, and saves it for context.
     */
    private void logIn(Context context, String loginname, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", loginname);
        params.put("password", password);
        Request request = new Request.Builder().url(server.baseUrl() + "v3/user/login")
                .post(GetRequestBodyUtil.getBody(params)).build();
        // Try-with-resources closes the OkHttp response after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("result");
            UserModel.updateUserModel(context, new Gson().fromJson(result, UserModel.class));
        }
    }
}
