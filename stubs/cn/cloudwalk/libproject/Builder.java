// Stand-in for the CloudWalk liveness SDK (cn.cloudwalk.libproject.Builder): keeps the settings
// and callbacks for LiveActivity, which has no liveness engine here.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    public static String licence = "";
    static FrontDetectCallback frontDetectCallback;
    static ResultCallBack resultCallBack;
    static int faceResultCode;
    private List<Integer> lives = new ArrayList<>();

    public Builder setLicence(String licence) {
        Builder.licence = licence;
        return this;
    }

    public Builder setFrontDetectCallback(FrontDetectCallback callback) {
        frontDetectCallback = callback;
        return this;
    }

    public Builder setResultCallBack(ResultCallBack callBack) {
        resultCallBack = callBack;
        return this;
    }

    public Builder isFrontHack(boolean frontHack) {
        return this;
    }

    public Builder isServerLive(boolean serverLive) {
        return this;
    }

    public Builder isResultPage(boolean resultPage) {
        return this;
    }

    public Builder setLives(List<Integer> lives, int liveCount, boolean random) {
        this.lives = new ArrayList<>(lives);
        return this;
    }

    /**
     * The app's verdict on the liveness result (5 pass, 6 fail).
     */
    public void setFaceResult(Context context, int resultCode, double score, String sessionId, String message) {
        faceResultCode = resultCode;
    }

    public void startActivity(Activity activity, Class<?> liveActivity) {
        activity.startActivity(new Intent(activity, liveActivity));
    }
}
