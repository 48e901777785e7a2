/*
 * Event object that carries one jump flag, fixed when it is built.
 */
package cn.com.brivonia.chexuetang.study.bean;

public class JumpEvent {

    public boolean isJump;

    public JumpEvent(boolean isJump) {
        this.isJump = isJump;
    }
}
