/*
 * Serializable group of courses: a parent name plus its list of MyCourseChidren entries, each
 * reached through a getter.
 */
package cn.com.brivonia.chexuetang.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the user's courses.
 */
public class MyCourseParent implements Serializable {
    private String parent_name;
    private List<MyCourseChidren> data;

    public String getParent_name() {
        return parent_name;
    }

    public List<MyCourseChidren> getData() {
        return data;
    }
}
