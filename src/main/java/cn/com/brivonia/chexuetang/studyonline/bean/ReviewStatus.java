package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;

/**
 * Review/sync status of the user (v3/user/getStatus); 1 or 2 = synced.
 */
public class ReviewStatus implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
