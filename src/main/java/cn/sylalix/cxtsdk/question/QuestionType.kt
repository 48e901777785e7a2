/*
 * Maps question kinds to integer codes and display titles; fromType turns any code other than 1, 2
 * or 3 into UNKNOWN, and isMultiChoice is true only for 2.
 */
package cn.sylalix.cxtsdk.question

enum class QuestionType(val type: Int, val title: String) {

    SINGLE_CHOICE(1, "单选"),
    MULTI_CHOICE(2, "多选"),
    JUDGE(3, "判断"),

    UNKNOWN(-1, "未知");

    companion object {
        fun fromType(type: Int): QuestionType {
            return when (type) {
                1 -> SINGLE_CHOICE
                2 -> MULTI_CHOICE
                3 -> JUDGE
                else -> UNKNOWN
            }
        }

        fun isMultiChoice(type: Int) = type == MULTI_CHOICE.type
    }
}
