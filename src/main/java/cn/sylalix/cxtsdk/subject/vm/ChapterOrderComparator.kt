/*
 * Sorts items by their Chapter order, ascending; every compared item must be a Chapter.
 */
package cn.sylalix.cxtsdk.subject.vm

import cn.sylalix.cxtsdk.bean.Chapter

class ChapterOrderComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as Chapter).order, (second as Chapter).order)
    }
}
