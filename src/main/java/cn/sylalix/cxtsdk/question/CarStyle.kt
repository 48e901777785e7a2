/*
 * Defines exam categories for car licences and qualification certificates, each entry holding its
 * licence id, two subject ids and its scoring and timing rules. The methods classify an entry by
 * checking whether it is in a fixed list, and justSubjectOne is true for every entry except
 * XIAOCHE, KECHE and HUOCHE.
 */
package cn.sylalix.cxtsdk.question

import java.util.Locale

enum class CarStyle(
    val desc: String,
    val licenceId: Int,
    val licenceType: String,
    val subject1: Int,
    val subject4: Int,
    val totalScore: Int,
    val passScore: Int,
    val questionCount: Int,
    val judgeScore: Int,
    val singleScore: Int,
    val multiScore: Int,
    /**
     * 考试时间,单位分钟
     */
    val duration: Int
) {
    /**
     * Arguments follow the constructor order: for XIAOCHE the subjects are 1 and 4, total 100,
     * pass 90, 100 questions, zero per-type scores and 45 minutes.
     */
    XIAOCHE("小车", 2, "小车C1/C2/C3", 1, 4, 100, 90, 100, 0, 0, 0, 45),
    KECHE("客车", 4, "客车A1/A3/B1", 70, 73, 100, 90, 100, 0, 0, 0, 45),
    HUOCHE("货车", 3, "货车A2/B2", 66, 67, 100, 90, 100, 0, 0, 0, 45),
    /**
     * Certificate entries set subject4 to 0; here judge and single questions score 1 and multi
     * questions 2, over 90 questions.
     */
    ZGZ_KEYUN("客运资格证", 18, "客运资格证", 75, 0, 100, 80, 90, 1, 1, 2, 45),
    ZGZ_HUOYUN("货运资格证", 19, "货运资格证", 76, 0, 100, 80, 90, 1, 1, 2, 45),
    ZGZ_CHUZUCHE("出租车资格证", 24, "出租车资格证", 82, 0, 100, 80, 100, 1, 1, 1, 45),
    ZGZ_WEIXIANPIN("危货资格证", 25, "危货资格证", 83, 0, 100, 90, 100, 1, 1, 0, 45),
    ZGZ_WANGYUECHE("网约车资格证", 16, "网约车资格证", 64, 0, 100, 80, 85, 0, 0, 0, 60),
    /**
     * This entry, ZGZ_JXJY_CHUZUCHE and ZGZ_JXJY_WANGYUECHE have zero scores, counts and duration,
     * and they are the only entries left out of canExam.
     */
    ZGZ_KEHUOYUN("客货运资格证", 20, "客货运资格证", 77, 0, 0, 0, 0, 0, 0, 0, 0),
    ZGZ_JXJY_KEYUN(
        "客运资格证继续教育",
        8,
        "客运资格证继续教育",
        5,
        0,
        100,
        80,
        90,
        1,
        1,
        2,
        45
    ),
    ZGZ_JXJY_HUOYUN("货运资格证继续教育", 9, "货运资格证继续教育", 7, 0, 100, 80, 90, 1, 1, 2, 45),
    ZGZ_JXJY_JIAOLIAN(
        "教练员资格证继续教育",
        7,
        "教练员资格证继续教育",
        63,
        0,
        100,
        80,
        45,
        2,
        2,
        3,
        45
    ),
    ZGZ_JXJY_CHUZUCHE(
        "出租车资格证继续教育",
        11,
        "出租车资格证继续教育",
        78,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0
    ),
    ZGZ_JXJY_WEIXIANPIN(
        "危险品资格证继续教育",
        21,
        "危险品资格证继续教育",
        79,
        0,
        100,
        80,
        100,
        1,
        1,
        0,
        45
    ),
    ZGZ_JXJY_WANGYUECHE("网约车资格证继续教育", 32, "网约车资格证继续教育", 93, 0, 0, 0, 0, 0, 0, 0, 0),
    MAN_12_FEN("满12分教育", 13, "满12分教育", 57, 0, 100, 90, 100, 1, 1, 0, 45);

    /**
     * Locale.CHINA keeps the lowercasing independent of the device locale, so ZGZ_KEYUN gives
     * zgz_keyun.
     */
    fun lowerName(): String {
        return name.lowercase(Locale.CHINA)
    }

    /**
     * A new array is built on each call.
     */
    fun canExam() = arrayOf(
        XIAOCHE,
        KECHE,
        HUOCHE,
        ZGZ_JXJY_KEYUN,
        ZGZ_JXJY_HUOYUN,
        ZGZ_JXJY_JIAOLIAN,
        ZGZ_KEYUN,
        ZGZ_HUOYUN,
        ZGZ_CHUZUCHE,
        ZGZ_WEIXIANPIN,
        ZGZ_JXJY_WEIXIANPIN,
        MAN_12_FEN,
        ZGZ_WANGYUECHE
    ).contains(this)


    /**
     * 是否是其他科目考试规则
     */
    fun hasOtherExamRule() = arrayOf(
        ZGZ_WANGYUECHE,
        ZGZ_JXJY_JIAOLIAN
    ).contains(this)

    /**
     * 是否只考一个科目
     */
    fun justSubjectOne() = !arrayOf(
        XIAOCHE,
        KECHE,
        HUOCHE
    ).contains(this)
}
