/*
 * Serializable holder for a result with three integer values and a list of DiTitleModel entries,
 * read and written through plain getters and setters with no checks or logic.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;
import java.util.List;

public class DiResultModel implements Serializable {

    private int cata_id;
    private int period;
    private int video_num;
    /**
     * Null until set; getCourse returns this same list reference, so a caller that changes it
     * changes this object.
     */
    private List<DiTitleModel> course;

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

    public List<DiTitleModel> getCourse() {
        return course;
    }

    public void setCourse(List<DiTitleModel> course) {
        this.course = course;
    }
}
