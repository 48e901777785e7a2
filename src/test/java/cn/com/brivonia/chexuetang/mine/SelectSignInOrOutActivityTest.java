/*
 * Logs a user in, taps sign-out on the select screen and builds the code screen from the intent
 * that tap started. The code screen's ImageView bitmap is copied to a pixel array and decoded with
 * ZXing, and the decoded text must begin with the user's id and the sign type. Native graphics
 * mode gives the drawn bitmap real pixels to decode.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.CreatEwmActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SelectSignInOrOutActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Offline class: choosing sign-out shows a QR code that carries the user and the sign type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectSignInOrOutActivityTest {

    @Test
    public void signOutShowsTheUsersSignOutCode() throws Exception {
        // The returned user supplies the id that the decoded text must start with.
        UserModel user = MineTestSupport.logIn(RuntimeEnvironment.getApplication(), MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        SelectSignInOrOutActivity_ select = Robolectric.buildActivity(SelectSignInOrOutActivity_.class).setup().get();
        // The sign-out entry starts the code screen and passes the sign type in its intent.
        select.findViewById(R.id.rl_signOut).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(CreatEwmActivity_.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the code screen draws the code for sign-out.
        CreatEwmActivity_ code = Robolectric.buildActivity(CreatEwmActivity_.class, next).setup().get();
        // The title names the sign-out code, set from the intent.
        assertEquals("签退二维码", ((TextView) code.findViewById(R.id.title_bar_name)).getText().toString());
        // Takes the bitmap the screen drew, not one built by the test.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.image_ewm)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies ARGB pixels row by row, with the bitmap's width as the row stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white before the reader looks for the
        // code.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                // a drawn code, not a photo: without this hint a few timestamps fail to decode
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // Only the prefix is checked: the user id, then 1 for sign-out, then the part after it
        // that varies from run to run; the decoded text is the failure message.
        assertTrue(text, text.startsWith(user.getUserid() + "&1&"));
    }
}
