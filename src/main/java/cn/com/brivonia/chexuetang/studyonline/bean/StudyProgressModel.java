/*
 * Nested read-only progress holder: the top object wraps one DurationBean holding five lists, four
 * of subject and duration pairs and one of subject and fractional progress pairs.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Study progress of the user (v3/study/progress); durations in seconds.
 */
public class StudyProgressModel implements Serializable {
    private DurationBean duration;

    public DurationBean getDuration() {
        return duration;
    }

    /**
     * Groups the per-subject lists; the list a pair sits in decides which total its duration
     * means.
     */
    public static class DurationBean implements Serializable {
        private List<DurationListBean> finish_duration;
        private List<DurationListBean> subject_duration;
        private List<DurationListBean> daily_study_duration;
        private List<DurationListBean> daily_validate_duration;
        private List<ProGressBean> daily_finish_progress;

        public List<DurationListBean> getFinish_duration() {
            return finish_duration;
        }

        public List<DurationListBean> getSubject_duration() {
            return subject_duration;
        }

        public List<DurationListBean> getDaily_study_duration() {
            return daily_study_duration;
        }

        public List<DurationListBean> getDaily_validate_duration() {
            return daily_validate_duration;
        }

        public List<ProGressBean> getDaily_finish_progress() {
            return daily_finish_progress;
        }

        /**
         * Pairs a subject number with a whole-number duration; one shape serves all four duration
         * lists.
         */
        public static class DurationListBean implements Serializable {
            private int subject;
            private int duration;

            public int getSubject() {
                return subject;
            }

            public int getDuration() {
                return duration;
            }
        }

        /**
         * Same shape as DurationListBean, but progress is a double, so fractional values are kept
         * rather than cut to an int.
         */
        public static class ProGressBean implements Serializable {
            private int subject;
            private double progress;

            public int getSubject() {
                return subject;
            }

            public double getProgress() {
                return progress;
            }
        }
    }
}
