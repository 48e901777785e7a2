/*
 * Holds subject_name and duration as strings; toString labels the first as Subject_name.
 */
package cn.com.brivonia.chexuetang.bean;

public class MenuInfo {
	public String subject_name;
	public String duration;

	@Override
	public String toString() {
		return "MenuInfo{" +
				"Subject_name='" + subject_name + '\'' +
				", duration='" + duration + '\'' +
				'}';
	}
}
