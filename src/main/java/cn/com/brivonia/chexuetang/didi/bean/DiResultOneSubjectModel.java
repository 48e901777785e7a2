/*
 * Same shape as DiResultModel except that course holds a single DiTitleModel instead of a list;
 * NewDiverFragment reads that course to get its videos.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;

public class DiResultOneSubjectModel implements Serializable {

    private int cata_id;
    private int period;
    private int video_num;
    /**
     * Null until set; NewDiverFragment checks for null before using it.
     */
    private DiTitleModel course;

    public int getCata_id() {
        return cata_id;
    }

    public void setCata_id(int cata_id) {
        this.cata_id = cata_id;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public DiTitleModel getCourse() {
        return course;
    }

    public void setCourse(DiTitleModel course) {
        this.course = course;
    }
}
