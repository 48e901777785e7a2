/*
 * Nests one course that holds a list of entries, each with a display name and a file id;
 * CourseListAdapter shows these entries.
 */
package com.evrirel.questionbank.txplayer;

import java.util.List;

/**
 * A benefit course and its videos.
 */
public class CourseBaseModel {
    private CourseDTO course;

    public CourseDTO getCourse() {
        return course;
    }

    public static class CourseDTO {
        private List<CourseListDTO> course_list;

        public List<CourseListDTO> getCourse_list() {
            return course_list;
        }

        /**
         * Unlike DiVideoModel, these entries carry no cc_id and are not Serializable.
         */
        public static class CourseListDTO {
            private String name;
            private String file_id;

            public String getName() {
                return name;
            }

            public String getFile_id() {
                return file_id;
            }
        }
    }
}
