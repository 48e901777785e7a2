/*
 * Holds the review answer as two SubjectBean values, one per subject. Each SubjectBean has an int
 * status and four string fields, and both classes are Serializable, so they can be put in a
 * Bundle.
 */
package cn.com.brivonia.chexuetang.mine.bean;

import java.io.Serializable;

/**
 * Jiangxi study-hour review of subjects 1 and 4 (v3/daily/review).
 */
public class ReviewModel implements Serializable {
    private SubjectBean subject1;
    private SubjectBean subject4;

    public SubjectBean getSubject1() {
        return subject1;
    }

    public SubjectBean getSubject4() {
        return subject4;
    }

    /**
     * Here status is numeric while success, valid, need and append are kept as text, unlike the
     * int counts in ReviewModel2.
     */
    public static class SubjectBean implements Serializable {
        private int status;
        private String success;
        private String valid;
        private String need;
        private String append;

        public int getStatus() {
            return status;
        }

        public String getSuccess() {
            return success;
        }

        public String getValid() {
            return valid;
        }

        public String getNeed() {
            return need;
        }

        public String getAppend() {
            return append;
        }
    }
}
