/*
 * Holds one boolean, set once at construction, for receivers to read.
 */
package cn.com.brivonia.chexuetang.event;

public class PlayerStopEnent {
    /**
     * 数字教学播放器页面停止
     */
    public boolean isStop;

    public PlayerStopEnent(boolean isStop) {
        this.isStop = isStop;
    }
}
