package cn.com.brivonia.chexuetang.main.bean;

import java.io.Serializable;

/**
 * Notice to show on the main screen (v3/confirm/getAlertContent); content is HTML.
 */
public class DialogInfoModel implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
