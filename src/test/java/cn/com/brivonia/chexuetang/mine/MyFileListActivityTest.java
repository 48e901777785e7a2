/*
 * Logs in, opens the file list, waits for the two book titles the server answers with, and taps
 * the first. The started intent is checked and then used to build the page screen, so the book
 * name travels as the "name" extra. The page list is then awaited, and then the first on-screen
 * row's image, which loads separately from the list itself.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.MyFileListActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyFileWatchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My files: the book titles, then a book's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFileListActivityTest {

    @Test
    public void tappingABookOpensItsPages() throws Exception {
        MineTestSupport.logIn(RuntimeEnvironment.getApplication(), MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        MyFileListActivity_ list = Robolectric.buildActivity(MyFileListActivity_.class).setup().get();
        final ListView files = list.findViewById(R.id.lv_file_list);
        // Waits for the count as well as the adapter, so the title check below reads a filled
        // list.
        MineTestSupport.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
        TextView first = files.getAdapter().getView(0, null, files).findViewById(R.id.item_file_name);
        assertEquals("道路交通安全法", first.getText().toString());

        // The view argument is null; position 0 selects the first book.
        files.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyFileWatchActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("道路交通安全法", next.getStringExtra("name"));

        // Built from the captured intent so the page screen gets the book name extra.
        MyFileWatchActivity_ pages = Robolectric.buildActivity(MyFileWatchActivity_.class, next).setup().get();
        final ListView images = pages.findViewById(R.id.lv_book_imgs);
        MineTestSupport.waitFor(() -> images.getAdapter() != null);
        // Two pages for this book.
        assertEquals(2, images.getAdapter().getCount());
        // each page is an image the server serves, loaded into the row on screen
        MineTestSupport.waitFor(() -> images.getChildCount() > 0 && ((ImageView) images.getChildAt(0)
                .findViewById(R.id.iv_item_book_img)).getDrawable() instanceof BitmapDrawable);
        // The page screen's title is the name passed in the intent extra.
        assertEquals("道路交通安全法", ((TextView) pages.findViewById(R.id.title_bar_name)).getText().toString());
    }
}
