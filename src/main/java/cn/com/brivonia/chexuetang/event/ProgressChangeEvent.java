/*
 * Reports progress as a current count out of a total; neither value is range-checked.
 */
package cn.com.brivonia.chexuetang.event;

public class ProgressChangeEvent {

    public int total;
    public int current;

    public ProgressChangeEvent(int total, int current) {
        this.total = total;
        this.current = current;
    }
}
