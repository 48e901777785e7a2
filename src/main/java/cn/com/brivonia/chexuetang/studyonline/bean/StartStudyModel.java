package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;

/**
 * Study session started by v3/daily/handler: its uuid, today's studied seconds and the seconds left.
 */
public class StartStudyModel implements Serializable {
    private String uuid;
    private int duration;
    private int remain_duration;

    public String getUuid() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }

    public int getRemain_duration() {
        return remain_duration;
    }
}
