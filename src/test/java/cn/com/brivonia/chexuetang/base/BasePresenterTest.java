/*
 * Tests LoadingPresenter against a local BackendServer. Login goes through the real Retrofit
 * client and ends in either onLoginSucc or onErrorCode on the view. detachView clears baseView and
 * disposes running observers. Each test starts its own server and points the client at it before
 * building any request.
 */
package cn.com.brivonia.chexuetang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import cn.com.brivonia.chexuetang.api.ApiRetrofit;
import cn.com.brivonia.chexuetang.main.presenter.LoadingPresenter;
import cn.com.brivonia.chexuetang.main.view.LoadingView;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private UserModel loggedIn;
    private BaseModel errorModel;

    private final LoadingView view = new LoadingView() {
        @Override
        public void onLoginSucc(UserModel userModel) {
            loggedIn = userModel;
        }

        @Override
        public void showProgressDialog() {
        }

        @Override
        public void dismissProgressDialog() {
        }

        @Override
        public void onErrorCode(BaseModel model) {
            errorModel = model;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        server.start(0);
        // The API client takes its address from key_server_url when it is built, so a client built
        // by an earlier test is dropped.
        ApiRetrofit.setServerUrl(server.baseUrl());
        Field instance = ApiRetrofit.class.getDeclaredField("apiRetrofit");
        instance.setAccessible(true);
        // Nulling the static apiRetrofit field makes the next use build a new client with this
        // server's URL.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Stopping the server after each test releases its port and threads.
        server.stop();
    }

    private void login(LoadingPresenter presenter, String password) throws InterruptedException {
        Map<String, String> map = new HashMap<>();
        map.put("loginname", "13800000001");
        map.put("password", password);
        map.put("type", "1");
        // The body and the header map are both built from the same parameter map.
        presenter.login(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
        // Waits at most 400 × 25 ms = 10 s for either view callback. Each round sleeps while the
        // call runs, then idles the main looper so queued callbacks run.
        for (int i = 0; i < 400 && loggedIn == null && errorModel == null; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginThroughThePresenterReachesTheView() throws Exception {
        login(new LoadingPresenter(view), "Study@2024");
        assertNotNull(loggedIn);
        // 10001 is the user id the server returns for this account.
        assertEquals("10001", loggedIn.getUserid());
        assertNull(errorModel);
    }

    @Test
    public void wrongPasswordReachesTheViewAsServerErrorCode() throws Exception {
        login(new LoadingPresenter(view), "wrong");
        assertNull(loggedIn);
        // The wrong password comes back as server errcode 2 with the server's message, delivered
        // to onErrorCode.
        assertEquals(2, errorModel.getErrcode());
        assertEquals("账号或密码错误", errorModel.getErrmsg());
    }

    @Test
    public void detachDropsTheViewAndCancelsRunningCalls() {
        LoadingPresenter presenter = new LoadingPresenter(view);
        // The constructor attaches the view it is given.
        assertEquals(view, presenter.baseView);
        BaseObserver<String> observer = new BaseObserver<String>(view) {
            @Override
            public void onSuccess(String o) {
            }

            @Override
            public void onError(String msg) {
            }
        };
        // Observable.never never emits or completes, so the observer can only stop by being
        // disposed.
        presenter.addDisposable(Observable.never(), observer);

        presenter.detachView();

        assertNull(presenter.baseView);
        // Detaching disposed the observer that addDisposable had subscribed.
        assertTrue(observer.isDisposed());
    }
}
