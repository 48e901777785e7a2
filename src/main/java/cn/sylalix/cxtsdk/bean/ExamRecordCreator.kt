/*
 * Reads an ExamRecord back from a Parcel in the order ExamRecord.writeToParcel wrote it; changing
 * the order on only one side would shift every later field.
 */
package cn.sylalix.cxtsdk.bean

import android.os.Parcel
import android.os.Parcelable

class ExamRecordCreator :
    Parcelable.Creator<ExamRecord> {
    override fun createFromParcel(p: Parcel): ExamRecord {
        return ExamRecord(
            p.readLong(),
            p.readInt(),
            p.readInt() != 0,
            p.readLong(),
            p.readLong(),
            p.readInt(),
            p.readInt(),
            p.readInt(),
            p.readInt(),
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<ExamRecord?>(size)

}
