/*
 * Tests the order in which BaseObserver calls its view and its own callbacks, with each call
 * appended to calls. On success, onStart shows the dialog, onNext hands the result to onSuccess,
 * and onComplete dismisses the dialog. An ApiException dismisses the dialog, passes the view a
 * model built from its code and message, and then calls onError. Any other error dismisses the
 * dialog and gives onError a fixed network message.
 */
package cn.com.brivonia.chexuetang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.brivonia.chexuetang.api.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private final List<String> calls = new ArrayList<>();
    private BaseModel errorModel;

    private final BaseView view = new BaseView() {
        @Override
        public void showProgressDialog() {
            calls.add("show");
        }

        @Override
        public void dismissProgressDialog() {
            calls.add("dismiss");
        }

        @Override
        public void onErrorCode(BaseModel model) {
            calls.add("errorCode");
            errorModel = model;
        }
    };

    private BaseObserver<String> observer() {
        // Built with the flag set to true, which in the first test makes onStart show the dialog.
        return new BaseObserver<String>(view, true) {
            @Override
            public void onSuccess(String o) {
                calls.add("success:" + o);
            }

            @Override
            public void onError(String msg) {
                calls.add("error:" + msg);
            }
        };
    }

    @Test
    public void resultOfTheEnvelopeGoesToOnSuccess() {
        BaseModel<String> model = new BaseModel<>();
        model.setResult("ok");
        BaseObserver<String> observer = observer();
        // The Rx callbacks are called directly, in their usual order, with no scheduler involved.
        observer.onStart();
        observer.onNext(model);
        observer.onComplete();
        assertEquals(List.of("show", "success:ok", "dismiss"), calls);
    }

    @Test
    public void serverErrorCodeReachesTheViewThenOnError() {
        // onError is called without onStart, so no "show" is expected.
        observer().onError(new ApiException(-1, "首次登录"));
        assertEquals(List.of("dismiss", "errorCode", "error:首次登录"), calls);
        // The model passed to onErrorCode carries the exception's code and message.
        assertEquals(-1, errorModel.getErrcode());
        assertEquals("首次登录", errorModel.getErrmsg());
    }

    @Test
    public void failedCallGivesOnlyTheNetworkMessage() {
        observer().onError(new IOException("timeout"));
        // The IOException's own text is not passed on; onError gets the fixed network message
        // instead.
        assertEquals(List.of("dismiss", "error:网络连接失败，请检查网络"), calls);
        // onErrorCode is never called for a failure that is not an ApiException.
        assertNull(errorModel);
    }
}
