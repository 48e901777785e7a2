/*
 * Data holder for the list of licence courses, where each ResultDTO carries an id, a name, a
 * course type, an explanation text and an image URL for mobile, all read through getters.
 */
package com.evrirel.questionbank.projecttwo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of v3/course/getLicenceList: the licence courses (course_type 0 is free).
 */
public class CourseRootModel {
    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    /**
     * Serializable, so a single course entry can be put whole into an Intent or Bundle.
     */
    public static class ResultDTO implements Serializable {
        private int licence_id;
        private String licence_name;
        private int course_type;
        private String course_explain;
        private String mobile_imgurl;

        public int getLicence_id() {
            return licence_id;
        }

        public String getLicence_name() {
            return licence_name;
        }

        public int getCourse_type() {
            return course_type;
        }

        public String getCourse_explain() {
            return course_explain;
        }

        public String getMobile_imgurl() {
            return mobile_imgurl;
        }
    }
}
