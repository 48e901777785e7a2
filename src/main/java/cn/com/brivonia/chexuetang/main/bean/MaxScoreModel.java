package cn.com.brivonia.chexuetang.main.bean;

import java.io.Serializable;

/**
 * Best exam result of a subject (v3/exam/maxscore). is_pass 1 = passed.
 */
public class MaxScoreModel implements Serializable {
    private int is_pass;

    public int getIs_pass() {
        return is_pass;
    }
}
