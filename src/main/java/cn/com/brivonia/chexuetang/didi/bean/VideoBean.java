/*
 * Serializable record of one video with public fields, mostly strings (counts such as click_num
 * included), plus a duration, a play flag and a list position.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public String video_id;
    public String title;
    public String description;
    public String image;
    public String thumb;
    public String tag_id;
    public String cc_id;
    public String click_num;
    public String comment_num;
    public String video_type;
    public String mobile_content;
    public String  url;
    public long duration;
    public boolean isPlay;
    public int position;
}
