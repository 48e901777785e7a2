package cn.com.brivonia.chexuetang.mine.bean;

import java.util.List;

/**
 * The user's notices and replies, one row each in MyNoticeListAdapter.
 */
public class MyNoticeModel {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String replyContent;

        public String getReplyContent() {
            return replyContent;
        }
    }
}
