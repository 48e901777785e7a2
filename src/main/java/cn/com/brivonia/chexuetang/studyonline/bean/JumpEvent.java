package cn.com.brivonia.chexuetang.studyonline.bean;

/**
 * Carries one flag, isJump, fixed at construction but public and mutable.
 */
public class JumpEvent {

    public boolean isJump;

    public JumpEvent(boolean isJump){
        this.isJump=isJump;
    }
}
