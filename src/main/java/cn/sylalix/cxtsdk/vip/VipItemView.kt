/*
 * Shows one VIP item as a title, description and image from a single inflated layout;
 * setItemContent fills them through getCachedView, which finds each view by id and keeps it.
 */
package cn.sylalix.cxtsdk.vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import cn.sylalix.cxtsdk.R

import java.util.HashMap

class VipItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.fly__vip_item_view_single, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.fly__vip_item_view_single, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.fly__vip_item_view_single, this)
    }

    /**
     * Each cast expects the layout to hold that id as that view type, and image must be a drawable
     * resource id.
     */
    fun setItemContent(title: String?, desc: String?, image: Int) {
        (getCachedView(R.id.title) as TextView).text = title
        (getCachedView(R.id.desc) as TextView).text = desc
        (getCachedView(R.id.image) as ImageView).setImageResource(image)
    }

    private var viewCache: HashMap<Int, View>? = null
    fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // Only a null entry triggers findViewById; a null result is stored as well, so the next
        // call searches again.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
