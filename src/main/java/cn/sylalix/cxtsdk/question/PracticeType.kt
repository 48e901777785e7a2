/*
 * Lists practice modes with integer codes; EXAM uses 66 rather than the next number in sequence,
 * and isExam counts both EXAM and GUESS_Q_BEFORE_EXAM as exams.
 */
package cn.sylalix.cxtsdk.question

enum class PracticeType(val type: Int) {
    OTHER(-1),
    ORDER(0),
    SINGLE(1),
    MULTI(2),
    JUDGE(3),
    SKILL(4),
    CHAPTER(5),
    EXAM(66),
    WEN_ZI(7),
    TU_WEN(8),
    DONG_HUA(9),
    UNDONE(10),
    Q_50(11),
    Q_AI(12),
    Q_500(13),
    GUESS_Q_BEFORE_EXAM(14),
    ERROR(15),
    LIKE(16),
    TODAY_ERROR(17),
    TODAY_LIKE(18),
    CREDIT_ORDER(19);

    fun isExam(): Boolean = EXAM == this || GUESS_Q_BEFORE_EXAM == this
}
