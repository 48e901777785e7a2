package com.evrirel.questionbank.txplayer;

/**
 * Answer of v3/video/psign: the play signature and app id of a TX VOD file.
 */
public class PlayPsignModel {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String psign;
        private int appid;

        public String getPsign() {
            return psign;
        }

        public int getAppid() {
            return appid;
        }
    }
}
