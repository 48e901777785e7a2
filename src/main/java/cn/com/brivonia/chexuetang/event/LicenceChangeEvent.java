/*
 * Carries one licence id as a public int, set once by the constructor.
 */
package cn.com.brivonia.chexuetang.event;

public class LicenceChangeEvent {
    public int licence_id;

    public LicenceChangeEvent(int licence_id) {
        this.licence_id = licence_id;
    }
}
