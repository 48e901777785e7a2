/*
 * Holds the parsed banner list. Each ResultBean is one banner with its image URL, its display time
 * in seconds and where a tap leads. The fields are private and have only getters, so their values
 * come solely from deserialization.
 */
package com.evrirel.questionbank.model;

import java.util.List;

/**
 * The banners of v3/content/ad.
 */
public class BannerModel {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String position;
        private String url;
        /** seconds */
        private int duration;
        /** 2 opens jump_url as a web page */
        private int client;
        private String jump_url;

        public String getPosition() {
            return position;
        }

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }

        public int getClient() {
            return client;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
