package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;

/**
 * An article of the hot-point list; content is HTML.
 */
public class HotPointListModel implements Serializable {
    private String title;
    private String createTime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
