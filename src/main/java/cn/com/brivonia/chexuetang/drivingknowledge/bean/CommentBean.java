/*
 * Plain holder for one comment, with its ids, text, deletion flag, creation time and the author's
 * nickname and avatar, all kept as strings.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.bean;

public class CommentBean {

	public String id;
	public String user_id;
	public String content;
	public String is_delete;
	public String content_id;
	public String create_time;
	public String nickname;
	public String avatar;

	/**
	 * Prints every field, for logging.
	 */
	@Override
	public String toString() {
		return "CommentBean{" +
				"id='" + id + '\'' +
				", user_id='" + user_id + '\'' +
				", content='" + content + '\'' +
				", is_delete='" + is_delete + '\'' +
				", content_id='" + content_id + '\'' +
				", creat_time=" + create_time +
				", nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				'}';
	}
}
