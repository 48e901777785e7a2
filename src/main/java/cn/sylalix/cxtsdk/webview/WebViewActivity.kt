/*
 * Opens a screen that shows one web page in a fragment, with an optional title bar text. Callers
 * go through Launcher.start, which packs the url and title into Intent extras under "ex|url" and
 * "ex|title". onCreate reads the same keys back, passes the title to setTitleText and hands the
 * url to WebViewFragment.newInstance, which carries it on in the fragment's arguments. Both sides
 * must use identical key strings or the values arrive as null.
 */
package cn.sylalix.cxtsdk.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import cn.sylalix.fly.ui.BaseTitleActivity
import java.io.Serializable

class WebViewActivity : BaseTitleActivity() {
    private var title: String? = null
    private var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra yields null when the extra is absent, which start causes by skipping null
        // values.
        title = intent.getStringExtra("ex|title")
        url = intent.getStringExtra("ex|url")
        // With no title the title text is left untouched.
        title?.let { setTitleText(it) }
        // A null url is passed on unchanged; the fragment turns it into an empty string at load
        // time.
        replaceFragment(WebViewFragment.newInstance(url))
    }

    companion object Launcher {
        fun start(
            context: Context?,
            title: String?,
            url: String?
        ) {
            // A null context makes start a no-op.
            context ?: return
            val params: MutableList<Pair<String, Any?>> = arrayListOf(
                Pair("ex|url", url),
                Pair("ex|title", title),
            )
            val intent = Intent(context, WebViewActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Each non-null value is stored by its runtime type; the first matching branch wins,
            // so a String lands in the String branch before CharSequence or Serializable, and
            // values of unlisted types are dropped.
            for (param in params) {
                (param.second ?: continue).let { parmValue ->
                    when (parmValue) {
                        is Int -> intent.putExtra(param.first, parmValue)
                        is Byte -> intent.putExtra(param.first, parmValue)
                        is Char -> intent.putExtra(param.first, parmValue)
                        is Short -> intent.putExtra(param.first, parmValue)
                        is Boolean -> intent.putExtra(param.first, parmValue)
                        is Long -> intent.putExtra(param.first, parmValue)
                        is Float -> intent.putExtra(param.first, parmValue)
                        is Double -> intent.putExtra(param.first, parmValue)
                        is String -> intent.putExtra(param.first, parmValue)
                        is CharSequence -> intent.putExtra(param.first, parmValue)
                        is Parcelable -> intent.putExtra(param.first, parmValue)
                        is Array<*> -> intent.putExtra(param.first, parmValue as Serializable)
                        is ArrayList<*> -> intent.putExtra(param.first, parmValue as Serializable)
                        is Serializable -> intent.putExtra(param.first, parmValue)
                        is BooleanArray -> intent.putExtra(param.first, parmValue)
                        is ByteArray -> intent.putExtra(param.first, parmValue)
                        is ShortArray -> intent.putExtra(param.first, parmValue)
                        is CharArray -> intent.putExtra(param.first, parmValue)
                        is IntArray -> intent.putExtra(param.first, parmValue)
                        is LongArray -> intent.putExtra(param.first, parmValue)
                        is FloatArray -> intent.putExtra(param.first, parmValue)
                        is DoubleArray -> intent.putExtra(param.first, parmValue)
                        is Bundle -> intent.putExtra(param.first, parmValue)
                        is Intent -> intent.putExtra(param.first, parmValue)
                        else -> Unit
                    }
                }
            }
            context.startActivity(intent)
        }
    }
}
