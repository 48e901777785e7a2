package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;

/**
 * A subject of a licence (element of ProjectModel.subject_list).
 */
public class ProjectBean implements Serializable {
    private int subject_id;
    private String subject_name;

    public int getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
