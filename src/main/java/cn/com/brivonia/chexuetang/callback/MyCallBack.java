/*
 * Adapts OkHttp's Callback to main-thread callbacks. The body is read on OkHttp's thread and the
 * response is closed there. Parsing and every subclass callback are then posted to the main
 * looper. Transport and read errors reach onError with isOnCallback false; a body that is not a
 * JSON object reaches it with true.
 */
package cn.com.brivonia.chexuetang.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback of the legacy API (MyHttpUtil.post), run on the main thread. A reply {code, msg, data}
 * with code 0 gives accessNetworkSuccess(data); another code shows msg and calls codeIsNotZero.
 * A reply without "code" (the sign-* calls answer {status, content}) is passed on whole.
 */
public abstract class MyCallBack implements Callback {
    /**
     * One handler shared by all instances, bound to the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected Context context;

    public MyCallBack(Context context) {
        this.context = context;
    }

    protected abstract void accessNetworkSuccess(String json);

    public void codeIsNotZero(int code) {
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.log("MyCallBack", "" + ex);
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(e, false);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final String body;
        try {
            // A missing body becomes "", which then fails JSON parsing and ends in onError.
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            // A read failure is handled like a transport failure.
            onFailure(call, e);
            return;
        } finally {
            // Runs on both paths, so the response is closed before anything is posted.
            response.close();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                dispatch(body);
            }
        });
    }

    void dispatch(String body) {
        JSONObject obj;
        try {
            obj = new JSONObject(body);
        } catch (JSONException e) {
            onError(e, true);
            return;
        }
        if (!obj.has("code")) {
            accessNetworkSuccess(body);
            return;
        }
        // A non-numeric code becomes -1 and takes the error path; "0" sent as a string still
        // counts as 0.
        int code = obj.optInt("code", -1);
        if (code == 0) {
            Object data = obj.opt("data");
            // Objects and arrays arrive as their JSON text and scalars as their string form;
            // missing or JSON-null data gives "".
            accessNetworkSuccess(data == null || data == JSONObject.NULL ? "" : data.toString());
        } else {
            String msg = obj.optString("msg");
            // No toast without a context or a message; codeIsNotZero runs either way.
            if (!MyTextUtils.isEmpty(msg) && context != null) {
                Toast.makeText(context, msg, 0).show();
            }
            codeIsNotZero(code);
        }
    }
}
