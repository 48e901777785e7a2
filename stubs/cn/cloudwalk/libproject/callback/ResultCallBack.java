// Stand-in for the CloudWalk liveness SDK (cn.cloudwalk.libproject.callback.ResultCallBack).
package cn.cloudwalk.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {
    void result(boolean isFinish, boolean isAttack, String liveReason, double liveScore, int attackType,
                byte[] bestImage, byte[] firstImage, HashMap<Integer, byte[]> images);
}
