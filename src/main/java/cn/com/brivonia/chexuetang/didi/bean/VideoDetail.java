/*
 * Plain holder for three integer fields with getters and setters and no logic; unlike the other
 * beans here it is not declared Serializable.
 */
package cn.com.brivonia.chexuetang.didi.bean;

public class VideoDetail {
    private int scoreid;
    private int scoretimes;
    private int playtimes;

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public int getScoreid() {
        return scoreid;
    }

    public void setScoreid(int scoreid) {
        this.scoreid = scoreid;
    }

    public int getScoretimes() {
        return scoretimes;
    }

    public void setScoretimes(int scoretimes) {
        this.scoretimes = scoretimes;
    }
}
