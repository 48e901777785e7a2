/*
 * Carries one page or tab index as a public int, set once by the constructor.
 */
package cn.com.brivonia.chexuetang.event;

public class ChangeFragmentEvent {
    public int position;

    public ChangeFragmentEvent(int position) {
        this.position = position;
    }
}
