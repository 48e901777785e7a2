/*
 * Describes subjects one and four with question counts, pass marks and wrong-answer limits;
 * fromValue returns FOUR for every value except 1.
 */
package cn.sylalix.cxtsdk.question

enum class Subject(
    val value: Int,
    val shortName: String,
    val longName: String,
    val totalQuestion: Int,
    var passScore: Int,
    val flunkWrongCount: Int
) {
    ONE(1, "科一", "科目一", 100, 90, 11),
    FOUR(4, "科四", "科目四", 50, 40, 6);

    companion object {
        fun fromValue(value: Int): Subject {
            return if (value == ONE.value) ONE else FOUR
        }
    }
}
