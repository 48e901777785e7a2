/*
 * Event object that carries one jump flag, fixed when it is built.
 */
package cn.com.brivonia.chexuetang.study.bean;

public class ChangeProjectEvent {

    public boolean isJump;

    public ChangeProjectEvent(boolean isJump) {
        this.isJump = isJump;
    }
}
