/*
 * Shows one image, whose name comes from the arguments, full-screen in a dialog that closes when
 * the image is tapped. Names ending in "gif" go to the GifImageView through show, with the URL and
 * the cached file. Other names are loaded through Glide into the LargeImageView, which falls back
 * to decoding the cached file as a GIF if the load fails. Launcher.show puts the name into the
 * arguments, onCreate reads it, and onCreateDialog then builds the views from it.
 */
package cn.sylalix.cxtsdk.subject.dialog

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.db.cache.ImageCache
import cn.sylalix.fly.utils.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.shizhefei.view.largeimage.LargeImageView
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class WatchLargeImage : DialogFragment() {
    private var imageName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the name empty.
        imageName = arguments?.getString("imageName", "") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context!!
        val dialog = Dialog(context, R.style.Comm_Dialog)
        val layout = LayoutInflater.from(context).inflate(R.layout.fly__large_image, null)
        val gifView = layout.findViewById(R.id.gifView) as GifImageView
        gifView.setOnClickListener {
            dismiss()
        }
        val bmpView = layout.findViewById(R.id.bmpView) as LargeImageView
        bmpView.setOnClickListener {
            dismiss()
        }
        // The check is case-sensitive, so "a.GIF" takes the Glide path; only the GIF path sets the
        // gif view visible.
        if (imageName.endsWith("gif")) {
            gifView.visibility = View.VISIBLE
            gifView.show("http://images.example/$imageName", ImageCache[imageName])
        } else {
            loadImage(bmpView)
        }
        dialog.setContentView(layout)
        applyFullScreen(dialog)
        return dialog
    }


    private fun loadImage(largeImage: LargeImageView) {
        // submit() gives Glide no view target; the listener is what places the loaded drawable
        // into largeImage.
        Glide.with(this).load("http://images.example/$imageName")
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The fallback decodes the cached file as a GIF; returning true tells Glide
                    // the failure is handled.
                    val gifDrawable = GifDrawable.createFromPath(ImageCache[imageName].absolutePath)
                    largeImage.setImageDrawable(gifDrawable)
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    largeImage.setImageDrawable(resource)
                    // Returning false lets Glide still deliver the resource to the submit target
                    // after the view has been set.
                    return false
                }
            })
            .submit()
    }

    private fun applyFullScreen(dialog: Dialog) {
        // Without a window, the dialog keeps its default size.
        val window = dialog.window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        // Width and height are set to the full display size in pixels, with decor padding removed
        // above.
        attributes.width = resources.displayMetrics.widthPixels
        attributes.height = resources.displayMetrics.heightPixels
        window.attributes = attributes
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Launcher {
        /**
         * The dialog is added with an empty tag.
         */
        fun show(imageName: String, fragmentManager: FragmentManager) {
            WatchLargeImage().apply {
                arguments = Bundle().apply {
                    putString("imageName", imageName)
                }
            }.show(fragmentManager, "")
        }
    }
}
