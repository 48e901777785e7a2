/*
 * Serializable so one video can travel in a Bundle between screens; Gson fills it from server
 * JSON.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.bean;

import java.io.Serializable;

public class VideoBean implements Serializable{

    public String cc_id;
    public String comment_num;
    public String title;
    public String image;
    public String description;
    public String click_num;
    public long duration;
    public String video_id;
    public String tag_id;
    public String video_type;
    public String url;
    public String mobile_content;

    public String thumb;

    public int position;
    /**
     * Client-side flag for the inline-playing row, rewritten by WatchPointAdapter.updateList.
     */
    public boolean isPlay;

}
