/*
 * Runs one Glide image load, picked by an integer kind, with target supplying the request manager
 * and context, data the image source and arg the destination view. Kind 1 loads a string URL into
 * a PhotoView at its natural size. Kinds 3, 4 and 5 load a JSFile's thumbnail_url as a square
 * sized from 32.0 by DisplayUtil.DPToPixel. Every load crossfades in and passes this runnable to
 * an ImageLoadCallback under its own code.
 */
package app.tasks3

import app.gallery.ImageLoadCallback
import app.gallery.ImagePagerAdapter
import android.widget.ImageView
import app.contract.ui.ContentViewHolder
import app.contract.ui.FileViewHolder
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import com.rendania.rendania.http.json.JSFile
import kr.co.rendania.zd_android_utils.DisplayUtil
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import common.ui.photoview.PhotoView

// The branches of the merged runnable whose classes build; the whole class is in
// app/tasks3/pending/MultiTaskRunnable.kt until its other branches' classes build.
class MultiTaskRunnable : Runnable {
    /**
     * Fixed at construction, kind alone picks the branch in run; any value other than 1, 3, 4 or 5
     * makes run do nothing.
     */
    @JvmField
    val kind: Int
    /**
     * These fields stay mutable but are cast in run, so they must hold the types the chosen kind
     * expects or run throws ClassCastException.
     */
    @JvmField
    var data: Any?
    @JvmField
    var arg: Any?
    @JvmField
    var target: Any?

    constructor(target: Any?, data: Any?, arg: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.arg = arg
    }

    override fun run() {
        when (kind) {
            // The callback gets code 0 and this runnable, so it can reach the same target, data
            // and arg.
            1 -> (target as ImagePagerAdapter).requestManager.load(data as String?)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(ImageLoadCallback(0, this))
                .into(arg as PhotoView)
            3 -> {
                val appModule = target as ContentViewHolder
                val jsFile = data as JSFile
                val request = appModule.listener.requestManager.load(jsFile.thumbnail_url)
                // The same pixel value is used for both sides in override, so the thumbnail is
                // always requested square.
                val dpToPixel = DisplayUtil.DPToPixel(appModule.listener.context, 32.0)
                request.override(dpToPixel, dpToPixel)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(ImageLoadCallback(1, this))
                    .into(arg as ImageView)
            }
            4 -> {
                val appModule = target as EstimateConsultActivity
                val jsFile = data as JSFile
                // Kind 4 takes its request manager directly from the activity's glideManager
                // rather than through a listener or adapter.
                val request = appModule.glideManager.load(jsFile.thumbnail_url)
                val dpToPixel = DisplayUtil.DPToPixel(appModule.context, 32.0)
                request.override(dpToPixel, dpToPixel)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(ImageLoadCallback(3, this))
                    .into(arg as ImageView)
            }
            5 -> {
                val appModule = target as FileViewHolder
                val message = data as JSFile
                // Kind 5 follows kind 3 but reaches the request manager and context through the
                // holder's adapter, and tags its callback with code 4.
                val request = appModule.adapter.requestManager.load(message.thumbnail_url)
                val dpToPixel = DisplayUtil.DPToPixel(appModule.adapter.context, 32.0)
                request.override(dpToPixel, dpToPixel)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(ImageLoadCallback(4, this))
                    .into(arg as ImageView)
            }
        }
    }
}
