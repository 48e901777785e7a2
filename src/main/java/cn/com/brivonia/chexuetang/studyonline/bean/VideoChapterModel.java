/*
 * Serializable chapter holder with a name, a progress count, a total and its child sections;
 * progress alone has a setter, so it can be changed in place on the loaded object.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chapter of a course with its sections.
 */
public class VideoChapterModel implements Serializable {
    private String name;
    private int progress;
    private int total;
    private ArrayList<VideoChapterChildren> children;

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<VideoChapterChildren> getChildren() {
        return children;
    }
}
