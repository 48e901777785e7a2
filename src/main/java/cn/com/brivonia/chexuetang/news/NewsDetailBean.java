/*
 * Serializable holder for one news item's fields, all public strings, with a toString that prints
 * every field as name='value'.
 */
package cn.com.brivonia.chexuetang.news;

import java.io.Serializable;

public class NewsDetailBean implements Serializable {
    public String content_id;
    public String title;
    public String cc_video_id;
    public String pc_content;
    public String create_time;
    public String thumb;

    @Override
    public String toString() {
        // Null fields appear as the text null, because string concatenation converts them.
        return "NewsDetailBean{" +
                "content_id='" + content_id + '\'' +
                ", title='" + title + '\'' +
                ", cc_video_id='" + cc_video_id + '\'' +
                ", pc_content='" + pc_content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", thumb='" + thumb + '\'' +
                '}';
    }
}
