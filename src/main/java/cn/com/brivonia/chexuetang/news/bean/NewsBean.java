/*
 * Holds one news item as public String fields, keeping ids, times and sort order as text, and
 * renders them all in toString.
 */
package cn.com.brivonia.chexuetang.news.bean;

public class NewsBean {
    public String content_id;
    public String title;
    public String summary;
    public String category_id;
    public String update_time;
    public String thumb;
    public String cc_video_id;
    public String sort;

    @Override
    public String toString() {
        // Null fields print as the text null, so an item missing its thumb shows thumb='null'.
        return "NewsBean{" +
                "content_id='" + content_id + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", category_id='" + category_id + '\'' +
                ", update_time='" + update_time + '\'' +
                ", thumb='" + thumb + '\'' +
                ", cc_video_id='" + cc_video_id + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
