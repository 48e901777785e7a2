/*
 * A fuller user record than UserBean, adding salt, status and the school, province and city names,
 * stored as Gson JSON under the userInfo key. getUserInfo parses that string with no exception
 * handling and returns null when nothing is stored, so callers must check for null and must expect
 * parse errors. updateUserInfo replaces the whole stored string. Unlike updateUserBean, it does
 * not write the separate licence_id key.
 */
package cn.com.brivonia.chexuetang.user.bean;

import android.content.Context;

import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用户相关信息
 *
 */
public class UserInfo implements Serializable {

	public String user_id;// 用户ID
	public String nickname;// 昵称
	public String email; // 邮箱
	public String phone;// 手机
	public String idcard;// 身份证
	public String salt;// 密码衍生因子
	public int province_id;// 默认省份ID
	public int city_id;// 默认城市ID
	public int licence_id;// 默认驾照ID
	public String licence_title;// 当前驾照类型名称
	public String avatar;// 头像文件名称
	public String real_name;// 真实姓名
	public int sex;// 1->男；0->女
	public String birthday;// 生日
	public int is_pay;// AD支付(YES/NO)
	public String qr_code;// 二维码
	public int register_type;// 注册方式1-手机；2-身份证；3-第三方微信登陆
	public String imei;// 用户imei
	public String register_ip;// 用户注册ip
	public long register_time;// 用户注册时间
	public int expire_time;// 用户有效期时间
	public int user_source;// 用户来源
	/**
	 * Per its note, 1 means normal and 2 means deleted. The code here only stores and prints it.
	 */
	public int status;// 用户登陆状态(1-正常；2-删除)
	public String study_no;//学号
	public int jiaxiao_id;//驾校
	public int is_collection;//是否采集（1-采集；0未采集）
	public String drive_name;//驾校名称
	public String province_name;//省份名称
	public String city_name;//市名称

	@Override
	public String toString() {
		// Lists every field in declaration order, so a field added to the class has to be added
		// here by hand to appear in logs.
		return "UserInfo{" +
				"user_id='" + user_id + '\'' +
				", nickname='" + nickname + '\'' +
				", email='" + email + '\'' +
				", phone='" + phone + '\'' +
				", idcard='" + idcard + '\'' +
				", salt='" + salt + '\'' +
				", province_id=" + province_id +
				", city_id=" + city_id +
				", licence_id=" + licence_id +
				", licence_title='" + licence_title + '\'' +
				", avatar='" + avatar + '\'' +
				", real_name='" + real_name + '\'' +
				", sex=" + sex +
				", birthday='" + birthday + '\'' +
				", is_pay=" + is_pay +
				", qr_code='" + qr_code + '\'' +
				", register_type=" + register_type +
				", imei='" + imei + '\'' +
				", register_ip='" + register_ip + '\'' +
				", register_time=" + register_time +
				", expire_time=" + expire_time +
				", user_source=" + user_source +
				", status=" + status +
				", study_no='" + study_no + '\'' +
				", jiaxiao_id=" + jiaxiao_id +
				", is_collection=" + is_collection +
				", drive_name='" + drive_name + '\'' +
				", province_name='" + province_name + '\'' +
				", city_name='" + city_name + '\'' +
				'}';
	}

	/**
	 * 获取默认本地存储用户信息
	 *
	 * @param context
	 * @return
	 */
	public static UserInfo getUserInfo(Context context) {
		String userinfo = PreferenceUtils.getPrefString(context,
				PrefereStringUtil.userInfo, null);
		// A missing key (or one cleared by UserBean.cleanUserInfo) skips parsing and falls through
		// to the null return.
		if (userinfo != null) {
			Gson gson = new Gson();
			// Malformed JSON throws Gson's JsonSyntaxException straight to the caller, and an
			// empty string can parse to null, so null is possible here too.
			return gson.fromJson(userinfo, UserInfo.class);
		}
		return null;
	}


	/**
	 * Overwrites the stored record wholesale; fields that are null in userInfo are omitted from
	 * Gson output and will read back as null.
	 */
	public static void updateUserInfo(Context context,UserInfo userInfo) {
		Gson gson = new Gson();
		String json = gson.toJson(userInfo);
		PreferenceUtils.setPrefString(context, PrefereStringUtil.userInfo, json);
	}
}
