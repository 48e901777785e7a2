/*
 * Carries one question record with its text, options, answer, analysis and location ids, and lets
 * it pass between Android components as a Parcelable. writeToParcel writes the constructor fields
 * in constructor order, and QuestionCreator reads them back in that same order. Changing, adding
 * or reordering a field means changing both lists together. weight is not written, so every
 * rebuilt copy starts with weight 1.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

import cn.sylalix.fly.bean.BaseBean

data class Question(
        val questionId: Long,
        val questionType: Int,
        val title: String?,
        val items: String?,
        val imageUrl: String?,
        val imageType: Int,
        val answer: String?,
        val analysis: String?,
        val skill: String?,
        val difficulty: Int,
        val tags: String?,
        val licenceId: Int,
        val subjectId: Int,
        val chapterId: Int,
        val chapterName: String?,
        val subChapterId: Int,
        val subChapterName: String?,
        val courseId: String?,
        val courseName: String?,
        val sort: Int,
        val provinceId: Int,
        val cityId: Int
) : BaseBean, Parcelable {
    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it. It is not
     * parcelled, so it resets to 1 on each new or unparcelled instance.
     */
    var weight = 1

    /**
     * Exposed as CREATOR below; Android finds that static field by name to rebuild Question
     * objects from a Parcel.
     */
    class QuestionCreator : Parcelable.Creator<Question> {
        override fun createFromParcel(source: Parcel): Question {
            // Parcel stores no field names, so the reads must follow writeToParcel exactly: one
            // Long, then the Int and String values in the same sequence.
            return Question(source.readLong(), source.readInt(), source.readString(),
                    source.readString(), source.readString(), source.readInt(),
                    source.readString(), source.readString(), source.readString(),
                    source.readInt(), source.readString(), source.readInt(),
                    source.readInt(), source.readInt(), source.readString(),
                    source.readInt(), source.readString(), source.readString(),
                    source.readString(), source.readInt(), source.readInt(),
                    source.readInt())
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is ignored. writeString also encodes null, so nullable fields such as title come back
     * as null through readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.also {
            it.writeLong(questionId)
            it.writeInt(questionType)
            it.writeString(title)
            it.writeString(items)
            it.writeString(imageUrl)
            it.writeInt(imageType)
            it.writeString(answer)
            it.writeString(analysis)
            it.writeString(skill)
            it.writeInt(difficulty)
            it.writeString(tags)
            it.writeInt(licenceId)
            it.writeInt(subjectId)
            it.writeInt(chapterId)
            it.writeString(chapterName)
            it.writeInt(subChapterId)
            it.writeString(subChapterName)
            it.writeString(courseId)
            it.writeString(courseName)
            it.writeInt(sort)
            it.writeInt(provinceId)
            it.writeInt(cityId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = QuestionCreator()
    }

}
