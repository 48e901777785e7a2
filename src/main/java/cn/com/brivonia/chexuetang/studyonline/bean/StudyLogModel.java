/*
 * Read-only Serializable record of one study session (times, length, result flags and message),
 * with no setters, so its values come only from how the object is built or deserialized.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;

/**
 * One study session of the study log (v3/daily/list). status -1 invalid; stage -1, 1, 2, 3.
 */
public class StudyLogModel implements Serializable {
    private String uuid;
    private String starttime;
    private String endtime;
    private int duration;
    private int status;
    private int is_finished;
    private int stage;
    private String error_msg;
    private int is_exam_duration;

    public String getUuid() {
        return uuid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public int getStage() {
        return stage;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getIs_exam_duration() {
        return is_exam_duration;
    }

    /**
     * Prints only uuid, times, duration, status and stage; is_finished, error_msg and
     * is_exam_duration never appear in this output.
     */
    @Override
    public String toString() {
        return "StudyLogModel{uuid=" + uuid + ", starttime=" + starttime + ", endtime=" + endtime + ", duration=" + duration
                + ", status=" + status + ", stage=" + stage + "}";
    }
}
