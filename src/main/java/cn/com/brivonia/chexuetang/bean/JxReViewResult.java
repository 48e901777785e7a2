/*
 * Pairs two JxReViewBean records, part1 and part4, and prints each through its own toString.
 */
package cn.com.brivonia.chexuetang.bean;

public class JxReViewResult {
    public JxReViewBean part1;
    public JxReViewBean part4;
    @Override
    public String toString() {
        return "JxReViewResult{" +
                "part1=" + part1 +
                ", part4=" + part4 +
                '}';
    }
}
