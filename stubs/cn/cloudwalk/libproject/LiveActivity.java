// Stand-in for the CloudWalk liveness screen (cn.cloudwalk.libproject.LiveActivity). There is no
// liveness engine here: the check always fails with NO_ENGINE and the screen closes.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.os.Bundle;

public class LiveActivity extends Activity {
    public static final int NO_ENGINE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Builder.frontDetectCallback != null) {
            Builder.frontDetectCallback.onLivenessFail(NO_ENGINE);
        }
        finish();
    }
}
