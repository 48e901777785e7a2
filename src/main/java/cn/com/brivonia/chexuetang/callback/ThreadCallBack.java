/*
 * Callback pair signalling when a thread's work starts and when it ends.
 */
package cn.com.brivonia.chexuetang.callback;

public interface ThreadCallBack {
    public void threadStartLisener();
    public void threadEndLisener();
}
