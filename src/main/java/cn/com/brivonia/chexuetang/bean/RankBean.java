package cn.com.brivonia.chexuetang.bean;

/**
 * One row of the exam ranking: user, score, time of the exam (seconds, as text) and avatar file.
 */
public class RankBean {
    private String user_name;
    private String score;
    private String pay_time;
    private String avatar;

    public String getUser_name() {
        return user_name;
    }

    public String getScore() {
        return score;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getAvatar() {
        return avatar;
    }
}
