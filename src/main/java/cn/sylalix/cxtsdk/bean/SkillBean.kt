/*
 * Holds a skill name, an optional tagId and a count.
 */
package cn.sylalix.cxtsdk.bean

import cn.sylalix.fly.bean.BaseBean

data class SkillBean(val name: String, var tagId: String?) : BaseBean {

    /**
     * Declared outside the constructor, so equals and copy ignore it. It starts at 0.
     */
    var count = 0

}
