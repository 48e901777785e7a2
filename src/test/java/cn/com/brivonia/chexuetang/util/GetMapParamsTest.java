/*
 * Checks the request headers GetMapParams builds: a token read from the stored user, and a sign
 * computed from the parameters and the header's own timestamp.
 */
package cn.com.brivonia.chexuetang.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GetMapParamsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headersCarryTheStoredTokenAndSignTheSortedParametersWithTheTime() {
        UserModel user = new UserModel();
        user.setToken("tok-1");
        // Stores the user so that getHeaderMap can read its token back through the context.
        UserModel.updateUserModel(context, user);
        Map<String, String> params = new HashMap<>();
        params.put("licence_id", "2");
        params.put("term", "1");

        Map<String, String> headers = GetMapParams.getHeaderMap(params, context);

        assertEquals("tok-1", headers.get("token"));
        // The sign is the MD5 of key=value pairs in key order joined by '&', with the timestamp
        // taken from the headers: here licence_id, term, timestamp. Because the timestamp comes
        // from the headers, the test does not depend on the clock.
        String expected = MD5Util.getMd5Value("licence_id=2&term=1&timestamp=" + headers.get("timestamp"));
        assertEquals(expected, headers.get("sign"));
    }

    @Test
    public void guestSendsAnEmptyToken() {
        // With no user stored in this test's Application and null parameters, the token header is
        // the empty string.
        assertEquals("", GetMapParams.getHeaderMap(null, context).get("token"));
    }
}
