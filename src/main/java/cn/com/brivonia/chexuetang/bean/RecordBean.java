/*
 * Public-field record of a score, two time strings, a float pass_score and is_passed; toString
 * leaves out is_passed.
 */
package cn.com.brivonia.chexuetang.bean;

public class RecordBean {
	public String score;
	public String user_time;
	public String sub_time;
	public float pass_score;
	public String is_passed;

	@Override
	public String toString() {
		return "RecordBean{" +
				"score='" + score + '\'' +
				", user_time='" + user_time + '\'' +
				", sub_time='" + sub_time + '\'' +
				", pass_score=" + pass_score +
				'}';
	}
}
