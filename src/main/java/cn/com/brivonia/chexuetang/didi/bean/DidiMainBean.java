/*
 * Serializable holder for three public lists of VideoBean: new, hot and banner videos.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;
import java.util.List;

public class DidiMainBean implements Serializable{

    public List<VideoBean>new_video;
    public List<VideoBean>hot_video;
    public List<VideoBean>banner_video;
}
