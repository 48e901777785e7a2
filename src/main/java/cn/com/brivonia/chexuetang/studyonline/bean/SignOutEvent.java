/*
 * A mutable holder pairing a subject_id with a StudyLogModel; these stay 0 and null until their
 * setters are called.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

public class SignOutEvent {
    private int subject_id;
    private StudyLogModel model;

    public StudyLogModel getModel() {
        return model;
    }

    public void setModel(StudyLogModel model) {
        this.model = model;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }
}
