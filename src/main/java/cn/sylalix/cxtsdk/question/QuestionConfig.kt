/*
 * Keeps the question-bank selection in one SharedPreferences file: car style, province and city
 * ids, subject, the source flag, and the download state and version for each car style. The outer
 * object and the nested ConfigHolder read and write the same prefs and depend on each other:
 * dbInitialized delegates to ConfigHolder, while ConfigHolder builds its keys from the outer
 * carStyle. Because the download flag and version keys end with carStyle.name, changing carStyle
 * switches to a different stored state instead of resetting it. Nothing is cached; each getter
 * reads prefs again, and each setter writes through the core-ktx edit, which applies the change
 * asynchronously.
 */
package cn.sylalix.cxtsdk.question

import androidx.core.content.edit
import cn.sylalix.fly.AppContext

/**
 * 题库的当前配置(车型、省市、科目、题库状态)，保存在SharedPreferences中
 */
object QuestionConfig {

    /**
     * This is a getter, so every access asks AppContext for the named preferences again; carStyle
     * falls back to XIAOCHE when the saved name is missing or matches no CarStyle constant.
     */
    private val prefs get() = AppContext.getSharedPreferences("__sp_question_config")

    /**
     * 当前车型
     */
    var carStyle: CarStyle
        get() = prefs.getString("carStyle", null)?.let { name -> CarStyle.values().firstOrNull { it.name == name } }
            ?: CarStyle.XIAOCHE
        set(value) = prefs.edit { putString("carStyle", value.name) }

    /**
     * Setting null removes the key, as putString with null does; the version-code methods read
     * this only for ZGZ_WANGYUECHE, and there a null becomes "0".
     */
    var provinceId: String?
        get() = prefs.getString("provinceId", null)
        set(value) = prefs.edit { putString("provinceId", value) }

    var cityId: String?
        get() = prefs.getString("cityId", null)
        set(value) = prefs.edit { putString("cityId", value) }

    var userPlaceId: String?
        get() = prefs.getString("userPlaceId", null)
        set(value) = prefs.edit { putString("userPlaceId", value) }

    /**
     * 当前车型的题库已导入数据库(与ConfigHolder.isDbDownloaded同一状态)
     */
    var dbInitialized: Boolean
        get() = ConfigHolder.isDbDownloaded()
        set(value) = ConfigHolder.setDbDownloaded(value)

    fun isDbReady() = dbInitialized

    /**
     * 记录题库状态：clearData为true时题库需要重新导入
     */
    fun update(clearData: Boolean) {
        // Example: update(true) stores false for the current car style, so isDbReady() returns
        // false and needCopyDefaultDb() returns true.
        dbInitialized = !clearData
    }

    /**
     * "fly" 时可以练习和考试
     */
    fun questionSource(): String = ConfigHolder.weCanFly

    fun carStyle() = carStyle

    fun currentCarType() = carStyle

    fun getConfig() = carStyle

    fun currentSubject(): Subject = ConfigHolder.getSubject()

    fun currentType(): Subject = ConfigHolder.getSubject()

    fun getSubject(): Subject = ConfigHolder.getSubject()

    /**
     * 科目在题库中的 subject_id
     */
    fun getSubjectId(subject: Subject): Int = if (subject == Subject.ONE) carStyle.subject1 else carStyle.subject4

    /**
     * Like the other one-line wrappers here, this returns carStyle.subject1 for Subject.ONE and
     * carStyle.subject4 for any other subject.
     */
    fun subjectKey(subject: Subject) = getSubjectId(subject)

    fun buildQuery(subject: Subject) = getSubjectId(subject)

    fun toSubjectId(subject: Subject) = getSubjectId(subject)

    fun examRecordKey(subject: Subject) = getSubjectId(subject)

    /**
     * VIP接口的题库参数
     */
    fun tiku(): String = carStyle.licenceId.toString()

    /**
     * Both properties refer to the nested ConfigHolder object itself.
     */
    val store = ConfigHolder

    val holder = ConfigHolder

    object ConfigHolder {
        /**
         * Defaults to "fly" when the key is absent and when a null is read back, and
         * questionSource() returns this value.
         */
        var weCanFly: String
            get() = prefs.getString("weCanFly", "fly") ?: "fly"
            set(value) = prefs.edit { putString("weCanFly", value) }

        @JvmStatic
        fun getCarStyle() = carStyle

        @JvmStatic
        fun getCategory() = carStyle

        /**
         * Stored as the Subject's int value; when nothing is saved, Subject.ONE.value is passed to
         * Subject.fromValue.
         */
        @JvmStatic
        fun getSubject(): Subject = Subject.fromValue(prefs.getInt("subject", Subject.ONE.value))

        fun subject() = getSubject()

        fun setSubject(subject: Subject) = prefs.edit { putInt("subject", subject.value) }

        fun getSubjectCode(subject: Subject) = getSubjectId(subject)

        fun subjectCode(subject: Subject) = getSubjectId(subject)

        fun typeOf(subject: Subject) = getSubjectId(subject)

        /**
         * The key is dbDownloaded_ plus the enum name, for example dbDownloaded_XIAOCHE, and it
         * defaults to false, so a car style never marked reads as not imported.
         */
        fun isDbDownloaded() = prefs.getBoolean("dbDownloaded_" + carStyle.name, false)

        fun setDbDownloaded(downloaded: Boolean) = prefs.edit { putBoolean("dbDownloaded_" + carStyle.name, downloaded) }

        /**
         * 内置题库还没有导入
         */
        fun needCopyDefaultDb() = !dbInitialized

        /**
         * Returns 0 for a car style that has never stored a version.
         */
        fun getTikuVersion() = prefs.getInt("tikuVersion_" + carStyle.name, 0)

        fun setTikuVersion(version: Int) = prefs.edit { putInt("tikuVersion_" + carStyle.name, version) }

        /**
         * 分省市题库(网约车)的省编码，全国题库为"0"
         */
        fun getPrimaryVersionCode(): String =
            if (carStyle == CarStyle.ZGZ_WANGYUECHE) provinceId ?: "0" else "0"

        /**
         * For any style other than ZGZ_WANGYUECHE this is always "0"; getKey then returns only
         * lowerName() when both codes are "0", and otherwise, with province "p" and city "c", it
         * returns lowerName() + "_p_c".
         */
        fun getSecondaryVersionCode(): String =
            if (carStyle == CarStyle.ZGZ_WANGYUECHE) cityId ?: "0" else "0"

        /**
         * 题库文件的下载名
         */
        fun getKey(provinceCode: String, cityCode: String): String =
            if (provinceCode == "0" && cityCode == "0") carStyle.lowerName()
            else carStyle.lowerName() + "_" + provinceCode + "_" + cityCode
    }
}
