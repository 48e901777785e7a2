/*
 * Tests MyCallBack.dispatch. A reply with "code" 0 passes its "data" as raw JSON text to
 * accessNetworkSuccess, a non-zero code goes to codeIsNotZero, and a reply with no "code" is
 * passed on whole.
 */
package cn.com.brivonia.chexuetang.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCallBackTest {
    private final List<String> calls = new ArrayList<>();

    private final MyCallBack callBack = new MyCallBack(RuntimeEnvironment.getApplication()) {
        @Override
        protected void accessNetworkSuccess(String json) {
            calls.add("success:" + json);
        }

        @Override
        public void codeIsNotZero(int code) {
            calls.add("code:" + code);
        }
    };

    @Test
    public void legacyEnvelopeGivesItsDataOrItsCode() {
        // The data array arrives as the text "[12,34]", not parsed into values.
        callBack.dispatch("{\"code\":0,\"msg\":\"\",\"data\":[12,34]}");
        // Only the code is passed on; the reply's msg is not.
        callBack.dispatch("{\"code\":704,\"msg\":\"未签到\"}");
        assertEquals(List.of("success:[12,34]", "code:704"), calls);
    }

    @Test
    public void replyWithoutCodeIsPassedOnWhole() {
        // A "status" field is not read as the code, so the entire reply string reaches
        // accessNetworkSuccess.
        callBack.dispatch("{\"status\":0,\"content\":{\"sign_in_time\":\"08:00\"}}");
        assertEquals(List.of("success:{\"status\":0,\"content\":{\"sign_in_time\":\"08:00\"}}"), calls);
    }
}
