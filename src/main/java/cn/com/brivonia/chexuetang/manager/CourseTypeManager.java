/*
 * Static lookup tables that turn numeric licence, course and exam-subject ids into display titles,
 * default subject ids, exam types for getEwmId and display names. Each method is a plain switch or
 * comparison over the int constants, except getCarString, which can fall back to the logged-in
 * user's stored licence name. The JSZ_ driving-licence codes are the ones most methods treat
 * specially; other codes mostly end up in each method's default.
 */
package cn.com.brivonia.chexuetang.manager;

import android.content.Context;

import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

public class CourseTypeManager {
    /**
     * Each constant has a distinct value; if two JSZ codes shared a value, the switch statements
     * below that use both as case labels would fail to compile.
     */
    public   static final int JXJY_JLY = 7;//客运驾驶员岗前培训
    public   static final int JXJY_KY = 8;//货运驾驶员岗前培训
    public   static final int JXJY_HY = 9;//欢迎里程人驾驶员岗前培训
    public   static final int JXJY_AQY = 10;//危险物品运输驾驶员岗前培训
    public   static final int JXJY_CZC = 11;//小型客车驾驶人普法教育
    public   static final int JXJY_WYC = 32;//小型客车外环阜阳的
    public   static final int JXJY_GJC = 35;
    public   static final int JXJY_JLYGQPX = 232;//道路客运驾驶员岗前培训
    public   static final int JXJY_JLYGQJZJY = 244;//道路客运驾驶员岗前继续教育
    public   static final int JXJY_WH = 21;//危货预审
    public   static final int MFYSYJY_MFJY = 13;//免费择优
    public   static final int MFYSYJY_SYJY = 17;//收费择优
    public   static final int ZGZ_KY = 18;//客货运从业资格
    public   static final int ZGZ_HY = 19;//危货从业资格
    public   static final int ZGZ_KHY = 20;//道路旅客运输车辆驾驶员
    public   static final int ZGZ_CZC = 24; //小型客车从业资格
    public   static final int ZGZ_WYC = 16;//外环从业资格
    public   static final int ZGZ_DJY = 221;//危化品公路运输咨询人员从业资格
    public   static final int ZGZ_WH = 25;//危化品预审并且从业资格都是25 危化品和新版考试类型
    public   static final int ZGZ_WHYYY = 204;//危化品预约员从业资格
    public   static final int ZXXD_LKYS = 28;//旅客运输从业资格考试新增
    public   static final int ZXXD_HWYS = 29;//危化品预审新增
    public   static final int ZXXD_WXHW = 30;//危险化学品生产储存企业安全管理人员
    public   static final int ZXXD_GJC = 31;//快递、跨城公交车驾驶员安全教育考试
    public   static final int AQJY_WH = 22;//危货预审
    public   static final int AQJY_KC = 38;
    public   static final int AQJY_HY = 39;
    public   static final int AQJY_LLRY = 41;
    public   static final int AQJY_CZC = 33;
    public   static final int AQJY_WYC = 202;
    public   static final int AQJY_CSGJ = 43;
    public   static final int AQY_ZDJS = 128;
    public   static final int JSZ_XC = 2;//小车
    public   static final int JSZ_HC = 3;//货车
    public   static final int JSZ_KC = 4;//客车
    public   static final int JSZ_MTC = 5;//摩托车
    public   static final int JSZ_HYCY = 127;//货运从业
    public   static final int JSZ_ZJKC = 222;//危货专家库
    public   static final int JSZ_QYGC = 214;//轻型牵引挂车
    public   static final int JSZ_C5 = 230;//轻型牵引挂车C5

    /**
     * Only five driving codes get a title; every other id, JSZ_C5 (230) included, returns the
     * empty string.
     */
    public static String getDefaultLicenceTitle(int licStatus) {
        String defaultTitle = "";
        switch (licStatus) {
            case JSZ_XC://小车
                defaultTitle = "C1";
                break;
            case JSZ_HC://货车
                defaultTitle = "A2";
                break;
            case JSZ_KC://客车
                defaultTitle = "A3";
                break;
            case JSZ_MTC://摩托车
                defaultTitle = "D";
                break;
            case JSZ_QYGC:
                defaultTitle = "C6";
                break;
        }
        return defaultTitle;
    }
    /**
     * Starts from 1 and only JSZ_HC and JSZ_KC change it, so JSZ_XC, JSZ_MTC and any unlisted id
     * all return 1; every result here (1, 66, 70) maps to 科目一 in getSubjectName.
     */
    public static int getDefaultSubjectId(int licStatus) {
        int subjectId = 1;
        switch (licStatus) {
            case JSZ_XC:
                break;
            case JSZ_HC://货车
                subjectId = 66;
                break;
            case JSZ_KC://客车
                subjectId = 70;
                break;
            case JSZ_MTC://摩托车

                break;
        }
        return subjectId;
    }

    //获取考试科目对应的名字
    public static String getSubjectName(int subjectId) {
        // Ids outside both groups, including ones this class never produces, keep the fallback
        // name "单科目".
        String name = "单科目";
        switch (subjectId) {
            case 66:
            case 1:
            case 70:
            case 84:
            case 109:
            case 187:
            case 198:
                name = "科目一";
                break;
            case 73:
            case 67:
            case 85:
            case 110:
            case 188:
            case 199:
            case 4:
                name = "科目四";
                break;
        }
        return name;
    }
    /**
     * Defaults to 59; JSZ_HC and JSZ_HYCY share 61 and JSZ_KC gets 60, so for example JSZ_MTC (5)
     * returns 59.
     */
    public static int getEwmId(int type) {
        int examType =59;
        switch (type) {
            case JSZ_HC://货车
            case JSZ_HYCY://货运-按照货车的接口
                examType = 61;
                break;
            case JSZ_KC://客车
                examType = 60;
                break;
        }
        return examType;
    }

    /**
     * True for the eight JSZ_ codes, which is a wider set than isVipLic because it also takes
     * JSZ_HYCY, JSZ_ZJKC and JSZ_C5.
     */
    public static boolean isDefaultView(int id) {
        boolean flag = false;
        if (id == JSZ_XC
                || id == JSZ_HC
                || id == JSZ_KC
                || id == JSZ_MTC
                || id == JSZ_HYCY
                || id == JSZ_QYGC
                || id == JSZ_ZJKC
                || id == JSZ_C5
                ) {
            flag = true;
        }
        return flag;
    }
    //返回对应项目的名字。
    public static String getCarString(int licStatus, Context mContext) {
        // Six codes have fixed names; any other id goes to the default branch, which uses the
        // logged-in user's licence name only when the stored login flag is true and otherwise
        // keeps "其他". JSZ_ZJKC and JSZ_C5 pass isDefaultView yet land in that default branch.
        String name = "其他";
        switch (licStatus) {
            case JSZ_XC://小车
                name = "小车";
                break;
            case JSZ_HC://货车
                name = "货车";
                break;
            case JSZ_KC://客车
                name = "客车";
                break;
            case JSZ_MTC://摩托车
                name = "摩托车";
                break;
            case JSZ_HYCY://货运从业
                name = "货运从业";
                break;
            case JSZ_QYGC://轻型牵引挂车
                name = "轻型牵引挂车";
                break;
            default:
                if (PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false)) {
                    name = UserModel.getUserModel(mContext).getLicence_name();
                }
                break;
        }
        return name;
    }

    //    获取对应考试类型的id
    public  static int getExamSubjectId(int onlineId) {
        // Ids not listed come back unchanged; for example 172 and 173 become 1 and 174 and 175
        // become 4, which getSubjectName then names 科目一 and 科目四.
        int offlineId = onlineId;
        switch (onlineId) {
            case 97:
                offlineId = 99;
                break;
            case 168:
                offlineId = 109;
                break;
            case 169:
                offlineId = 110;
                break;
            case 172:
            case 173:
                offlineId = 1;
                break;
            case 174:
            case 175:
                offlineId = 4;
                break;
        }
        return offlineId;
    }

    /**
     * Driving licences whose question bank has a VIP (the ones with a default licence title).
     */
    public static boolean isVipLic(int id) {
        // The same codes as isDefaultView minus JSZ_HYCY, JSZ_ZJKC and JSZ_C5.
        return id == JSZ_XC || id == JSZ_HC || id == JSZ_KC || id == JSZ_MTC || id == JSZ_QYGC;
    }
}
