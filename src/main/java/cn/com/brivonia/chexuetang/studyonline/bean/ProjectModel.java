/*
 * A serializable holder for a licence id, course name, course explanation and a subject_list of
 * ProjectBean.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectModel implements Serializable {

    private int licence_id;
    private String course_name;
    private String course_explain;
    /**
     * Serializing this object also needs every ProjectBean in the list to be serializable; the
     * setter stores the given list reference itself.
     */
    private List<ProjectBean> subject_list;

    public int getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(int licence_id) {
        this.licence_id = licence_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_explain() {
        return course_explain;
    }

    public void setCourse_explain(String course_explain) {
        this.course_explain = course_explain;
    }

    public List<ProjectBean> getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(List<ProjectBean> subject_list) {
        this.subject_list = subject_list;
    }
}
