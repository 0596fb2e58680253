package app.dispatch2

import app.contract.ui.NoticeAdapter
import app.contract.ui.PartnerViewHolder
import app.dialog.InteriorDetailDialog
import app.dialog.GlideCallback
import app.dispatch3.EventListener
import app.protocol.CommandPayload
import app.web.BaseActivity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.rendania.rendania.http.json.JSEstimateImage
import com.rendania.rendania.http.json.JSPartner
import de.hdodenhof.circleimageview.CircleImageView
import kr.co.rendania.zd_android_utils.DisplayUtil
import sdk.auth.AuthLambda
import java.util.concurrent.CountDownLatch

// The branches of the merged runnable whose classes build; the whole class is in
// app/dispatch2/pending/TaskRunnable.kt until its other branches' classes build.
/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on up to three captured values.
 */
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            20 -> {
                val entry = first as Map.Entry<*, *>
                val payload = second as CommandPayload
                val latch = third as CountDownLatch
                val listener = entry.key as EventListener
                // The latch is handed to the listener's callback, so a waiter on it is released
                // only through that callback.
                listener.onEvent3(payload, AuthLambda(6, latch))
            }
            11 -> {
                val dialog = first as InteriorDetailDialog
                val context = dialog.context
                val iv = third as ImageView
                Glide.with(context).load((second as JSEstimateImage).getImage_url())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(GlideCallback(dialog, iv, 0))
                    .into(iv)
            }
            13 -> {
                val holder = first as PartnerViewHolder
                val adapter: NoticeAdapter = holder.adapter
                val request = adapter.requestManager.load((second as JSPartner).getLogo_url())
                val context = adapter.context
                val logoIv = third as CircleImageView
                request.override(
                    DisplayUtil.getDisplayWidth(context as BaseActivity) / 2,
                    DisplayUtil.DPToPixel(context, 130.0),
                ).transition(DrawableTransitionOptions.withCrossFade())
                    .circleCrop()
                    .listener(GlideCallback(holder, logoIv, 1))
                    .into(logoIv)
            }
        }
    }
}
