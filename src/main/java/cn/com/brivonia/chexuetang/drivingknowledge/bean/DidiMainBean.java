/*
 * Gson target for a category's video page, holding banner, hot and new lists; any of them may be
 * null.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.bean;

import java.io.Serializable;
import java.util.List;

public class DidiMainBean implements Serializable{
    public List<VideoBean> banner_video;
    public List<VideoBean> hot_video;
    public List<VideoBean> new_video;
}
