/*
 * A SurfaceView that registers itself as its own holder's callback. It forwards the surface
 * created, changed and destroyed events to one listener set through setCallBack.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurFaceView extends SurfaceView implements SurfaceHolder.Callback {
    private mySufCallBack callBack;

    public MySurFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration happens in the constructor so no lifecycle event is missed. Events that
        // arrive before setCallBack are dropped by the null checks.
        this.getHolder().addCallback(this);
    }

    public void setCallBack(mySufCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callBack != null) {
            callBack.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callBack != null) {
            callBack.surfaceChanged(holder,  format,  width,  height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callBack != null) {
            callBack.surfaceDestroyed(holder);
        }
    }

    /**
     * Listener contract mirroring SurfaceHolder.Callback, so the owner can react to the surface
     * without subclassing.
     */
    interface mySufCallBack {
        void surfaceCreated(SurfaceHolder holder);

        void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void surfaceDestroyed(SurfaceHolder holder);
    }
}
