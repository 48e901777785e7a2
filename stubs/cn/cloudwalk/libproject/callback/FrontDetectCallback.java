// Stand-in for the CloudWalk liveness SDK (cn.cloudwalk.libproject.callback.FrontDetectCallback).
package cn.cloudwalk.libproject.callback;

public interface FrontDetectCallback {
    void onLivenessSuccess(byte[] image1, String id1, byte[] image2, String id2, byte[] bestImage);

    void onLivenessFail(int errorCode);

    void onLivenessCancel();
}
