/*
 * Lists the VIP entry points, each pairing an authority key with a label for the page shown.
 */
package cn.sylalix.cxtsdk.vip

enum class VipEntrance(val authority: String, val page: String) {
    MAIN("", "VIP理论速成未购买页"),
    SPEED_UP("quick_practice", "速成500题未购买页"),
    ADVERT("no_advert", "去除广告未购买页"),
    SKILL("practice_skill", "答题技巧未购买页"),
    GUESS_QUESTION("forecast_exam", "考前押题未购买页"),
    CREDIT("practice_credit", "做题计学时页"),
    ;
}
