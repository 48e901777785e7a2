// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: the local DRM proxy; here it only keeps its state, as no stream is decrypted.
package com.bokecc.sdk.mobile.drm;

public class DRMServer {
    private boolean running;
    private int port;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public int getPort() {
        return port;
    }

    public void reset() {
    }

    public void resetLocalPlay() {
    }

    public void disconnectCurrentStream() {
    }
}
