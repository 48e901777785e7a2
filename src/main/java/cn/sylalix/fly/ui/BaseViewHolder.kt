/*
 * A RecyclerView holder that caches view lookups by id in a SparseArray. getView throws when an id
 * is missing, findOptionalView returns null instead, and setText2 returns the holder so calls can
 * be chained.
 */
package cn.sylalix.fly.ui

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views: SparseArray<View?> = SparseArray()

    inline fun <reified T : View> getView(@IdRes id: Int): T {
        return checkNotNull(findOptionalView(id)) { "No view found with id $id" }
    }

    fun <T : View?> findOptionalView(@IdRes id: Int): T? {
        var view = views[id]
        // Only hits are cached. A missing id is searched in the item tree again on every call.
        if (view == null) {
            view = itemView.findViewById(id)
            if (view != null) {
                views.put(id, view)
            }
        }
        return view as? T?
    }

    fun setText2(@IdRes id: Int, sequence: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = sequence
        return this
    }
}
