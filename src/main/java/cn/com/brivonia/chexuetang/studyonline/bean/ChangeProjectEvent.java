/*
 * Carries a single public isJump flag, set through the constructor.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

public class ChangeProjectEvent {

    public boolean isJump;

    public ChangeProjectEvent(boolean isJump){
        this.isJump=isJump;
    }
}
