package cn.com.brivonia.chexuetang.user.bean;

/**
 * Rule flags kept in UserBean.rule_list and stored with it as JSON.
 */
public class RuleList {
	/***抽题规则（0-顺序；1-乱序）	（模拟考试）*/
	public static final int ORDER_NO = 0;
	public static final int ORDER_YES = 1;
	public static final int START_VERIFY_NO = 0;
	public static final int START_VERIFY_YES = 1;
	public static final int DRAG_NO = 0;
	public static final int DRAG_YES = 1;
	/***抽题规则（0-顺序；1-乱序）	（模拟考试）*/
	public int order;
	/***身份识别规则（0-不识别；1-识别）（vip专享 目前识别为人脸识别）（所有）*/
	public int ip;
	/***登陆到视频控制器00-不发放；1-发放）	 （人脸识别/VIP和身份识别说法都是从硬件不发放试题）*/
	public int login;
	/***开始/重开结果1-正常 其他-强制退出 （模拟考试）*/
	public int start=-1;//对应start_verify
	/**
	 * These initializers, and start's -1, stay in effect when the stored JSON lacks the key, since
	 * Gson builds this class through its no-argument constructor.
	 */
	public int buyBtn=1;//对应buy_start 1 正常 0-强制支付
	public int jump=0;//对应nonoperation非正常 1-非正常退出考试
	/***结束计时点规则（0-开始/重开 1-交卷）	（模拟考试）*/
	public int stop;//结束计时点规则（0-开始/重开 1-交卷）	（模拟考试）
	/***视频退出规则（0-不可退出；1-可以退出 若不显示开启按钮）	（视频）*/
	public int logout;
	/***	倒计时完成后，点击的是最后一题（1-点击最后一题；2-弹框提示进入）*/
	public int exam;
	/***视频播放规则（播放时间窗（vtype：1-有要求/vtime））	（自由练习）*/
	public Period playing;
	/***睬题时间规则（0-不限制；1-限制）	 (播放视频)*/
	public Period period;
	/**计时考试（模拟考试）*/
	public int exam_timing;
	/**模拟考试持续时间 单位 秒（模拟考试）*/
	public int exam_timing_duration;
	/**模拟考试倒计时结束 （1-交卷；0-未完成;）*/
	public int auto;
	/**单题最小点头时间 单位 秒（视频）*/
	public int min_duration;
	/**最大人脸识别数量（视频）*/
	public int max_faces;
	/**是否开启活体检测1是0否*/
	public int live_detect;
	/**是否可以拖动视频进度 1/0  .0否*/
	public int drag;

	@Override
	public String toString(){
		// Lists only some fields: buyBtn, jump, the timing fields, min_duration, max_faces,
		// live_detect and drag are left out.
		return "RuleList{"+"order="+order+", ip="+ip+", login="+login+", start="+start+", stop="+stop+", logout="+logout+", exam="+exam+", playing="+playing+", period="+period+'}';
	}
}
