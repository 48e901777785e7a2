/*
 * Holds how a push notification is opened: an int type plus the fields a type may need, such as a
 * URL, subject, tag and question ids, an app id, a file id with its pSign, a ccId and a flag for
 * playing without VIP. Only the default constructor exists, so ints start at 0, strings at null
 * and the flag at false until set.
 */
package cn.com.brivonia.chexuetang.main.bean;

/**
 * <pre>
 *     desc   : 推送通知消息打开类型
 * </pre>
 */

public class PushTypeBean {
    private int type;
    private String url;
    private int subjectId;
    private int tagId;
    private int questionId;
    private int appid;
    /**
     * Declared together but each has its own getter and setter.
     */
    private String file_id,pSign;
    private String ccId;
    private boolean playWithOutVip;

    public boolean isPlayWithOutVip() {
        return playWithOutVip;
    }

    public void setPlayWithOutVip(boolean playWithOutVip) {
        this.playWithOutVip = playWithOutVip;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getpSign() {
        return pSign;
    }

    public void setpSign(String pSign) {
        this.pSign = pSign;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
