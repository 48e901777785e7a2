/*
 * Holds a timing rule: vtype is NO_PERIOD or HAS_PERIOD, telling whether vtime applies.
 */
package cn.com.brivonia.chexuetang.user.bean;

public class Period{
	public static final int NO_PERIOD = 0;
	public static final int HAS_PERIOD = 1;
	
	public int vtype;//睬题时间规则（1-有要求；0-没要求）	 (播放视频)
	public int vtime;
	@Override
	public String toString(){
		return "Period{"+"vtype="+vtype+", vtime="+vtime+'}';
	}
}
