/*
 * Video record read through getters, with playing the only field that has a setter.
 * VeriPlayerActivity receives it as the "bean" intent extra and uses its name as the title and
 * share text.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;

/**
 * A video of the discover tab. show_state 1 banner, 2 new, 3 hot.
 */
public class DiVideoModel implements Serializable {
    private int video_id;
    private String name;
    private String imgurl;
    private String cover_url;
    /**
     * Handed to the player in VeriPlayerActivity and appended to its share link.
     */
    private String cc_id;
    private String description;
    private int show_state;
    private int subject_id;
    private boolean playing;

    public int getVideo_id() {
        return video_id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCc_id() {
        return cc_id;
    }

    public String getDescription() {
        return description;
    }

    public int getShow_state() {
        return show_state;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
