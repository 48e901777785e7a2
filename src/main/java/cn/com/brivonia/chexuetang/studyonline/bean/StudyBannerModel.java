package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;

/**
 * Banner of the study tab (v3/content/ad). client 2 = web page at jump_url.
 */
public class StudyBannerModel implements Serializable {
    private String url;
    private int client;
    private String jump_url;

    public String getUrl() {
        return url;
    }

    public int getClient() {
        return client;
    }

    public String getJump_url() {
        return jump_url;
    }
}
