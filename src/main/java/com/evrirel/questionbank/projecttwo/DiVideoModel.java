package com.evrirel.questionbank.projecttwo;

import java.io.Serializable;

/**
 * A course video: the bokecc id (cc_id) or the TX VOD file id; show_state 4 marks a paid video.
 */
public class DiVideoModel implements Serializable {
    private String name;
    private String description;
    private String imgurl;
    private String cc_id;
    private int show_state;
    private String file_id;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCc_id() {
        return cc_id;
    }

    public int getShow_state() {
        return show_state;
    }

    public String getFile_id() {
        return file_id;
    }
}
