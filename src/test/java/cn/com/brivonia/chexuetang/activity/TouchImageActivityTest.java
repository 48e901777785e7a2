/*
 * Tests that TouchImageActivity shows the image file named by its "img" extra, taken from the
 * chexuetang/img folder under the internal storage mount point, when the device is online.
 */
package cn.com.brivonia.chexuetang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageActivityTest {

    @Test
    public void showsTheSavedImageWhileOnline() throws Exception {
        // A 7x5 picture saved where the viewer looks; the device is online (Robolectric's default).
        File dir = new File(SDCardUtils.getInternal(RuntimeEnvironment.getApplication()).getMountPoint(), "chexuetang/img");
        // mkdirs creates any missing folders on the path so the file can be written.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sign.png"))) {
            // A blank 7x5 bitmap saved as PNG. The odd size lets the assertions tell this decoded
            // file apart from any other drawable.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchImageActivity.class);
        // The extra carries only the file name, and the activity looks for it in the folder above.
        intent.putExtra("img", "sign.png");
        TouchImageActivity activity = Robolectric.buildActivity(TouchImageActivity.class, intent).setup().get();

        Drawable shown = ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        // If the drawable is of another type, the failure message shows what was set instead.
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(5, ((BitmapDrawable) shown).getBitmap().getHeight());
    }
}
