package cn.sylalix.cxtsdk.subject.ui.exam

import cn.sylalix.cxtsdk.bean.Question

class DifficultyDescComparator<T> : Comparator<T> {
  /**
   * Compares its two arguments for order. Returns zero if the arguments are equal, a negative number
   * if the first argument is less than the second, or a positive number if the first argument is
   * greater than the second.
   */
  override fun compare(o1: T, o2: T): Int {
    // Orders by difficulty, highest first; a non-Question element throws ClassCastException.
    return compareValues((o2 as Question).difficulty, (o1 as Question).difficulty)
  }

}
