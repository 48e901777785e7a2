/*
 * Answers region questions by comparing an area id with fixed codes. Province checks expect a
 * province code such as 440000 and city checks expect a city code such as 440300, so passing the
 * other kind of id returns false. Only isShowdurationwithcity matches a range, by the first two
 * digits. The methods keep no state and can be called in any order.
 */
package cn.com.brivonia.chexuetang.util;

/**
 * Region rules. Province and city ids are the national area codes (440000 Guangdong, 440100
 * Guangzhou, ...). The ad rules match the guest city list of RuleModel.getIsLoadAd.
 */
public class AreaManagerUtil {
    private static final int PROVINCE_TIANJIN = 120000;
    private static final int PROVINCE_JIANGXI = 360000;
    private static final int PROVINCE_GUANGDONG = 440000;
    private static final int CITY_XUZHOU = 320300;
    private static final int CITY_SANMING = 350400;
    private static final int CITY_ZHANGZHOU = 350600;
    private static final int CITY_LOUDI = 431300;
    /**
     * City codes share their first two digits with their province, as 440100, 440300 and 440600 do
     * with 440000.
     */
    private static final int CITY_GUANGZHOU = 440100;
    private static final int CITY_SHENZHEN = 440300;
    private static final int CITY_FOSHAN = 440600;

    public static boolean isGd(int provinceId) {
        return provinceId == PROVINCE_GUANGDONG;
    }

    public static boolean isGdsz(int cityId) {
        return cityId == CITY_SHENZHEN;
    }

    public static boolean isTianjin(int provinceId) {
        return provinceId == PROVINCE_TIANJIN;
    }

    /**
     * Jiangxi's study-hour review.
     */
    public static boolean isShowJXView(int provinceId) {
        return provinceId == PROVINCE_JIANGXI;
    }

    public static boolean isShowSyncInfo(int provinceId) {
        return provinceId == PROVINCE_JIANGXI;
    }

    /**
     * Cities of Jiangxi show the studied hours.
     */
    public static boolean isShowdurationwithcity(int cityId) {
        // Integer division keeps the first two digits: 360100 / 10000 is 36, equal to 360000 /
        // 10000, so the result is true; 440100 gives 44, so false.
        return cityId / 10000 == PROVINCE_JIANGXI / 10000;
    }

    public static boolean isShowGzDialog(int cityId) {
        return cityId == CITY_GUANGZHOU;
    }

    public static boolean isShowSMDialog(int cityId) {
        return cityId == CITY_SANMING;
    }

    public static boolean isCloseAdWithP(int provinceId, int key) {
        return provinceId == PROVINCE_JIANGXI || provinceId == PROVINCE_TIANJIN;
    }

    public static boolean isCloseAdWithC(int cityId, int key) {
        return cityId == CITY_XUZHOU || cityId == CITY_LOUDI || cityId == CITY_FOSHAN
                || cityId == CITY_GUANGZHOU || cityId == CITY_ZHANGZHOU;
    }
}
