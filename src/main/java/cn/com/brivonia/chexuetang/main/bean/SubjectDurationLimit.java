package cn.com.brivonia.chexuetang.main.bean;

import java.io.Serializable;

/**
 * Study time (seconds) a subject needs, an element of RuleModel.exam_subject_duration.
 */
public class SubjectDurationLimit implements Serializable {
    private int subject_id;
    private int duration;

    public int getSubject_id() {
        return subject_id;
    }

    public int getDuration() {
        return duration;
    }
}
