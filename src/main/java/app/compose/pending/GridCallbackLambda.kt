/*
 * Acts as a two-argument callback whose kind picks the work. Kind 0 computes the right edges of
 * three equal grid columns from a density and packed constraints. Kind 1 passes an OAuth token and
 * an error to a waiting thread through refs and a latch. Every other kind reports a sent file
 * message and updates a concurrent map held by the object in second.
 */
package app.compose

import app.util3.ListUtils
import chat.PendingMessage
import com.google.firebase.messaging.o_2
import com.kakao.sdk.auth.model.OAuthToken
import io.channel.com.bumptech.glide.c_2
import layout.HorizontalArrangement
import layout.PaddingValues
import logging.AppLogger
import message.MessageResult
import unit.Constraints
import unit.Density
import unit.LayoutDirection
import upload.FileMessageRequest
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class GridCallbackLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(
    2,
), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val density = p1 as Density
                val constraints = (p2 as Constraints).value
                // Constraints arrive as a packed value, so the maximum width is read through
                // Constraints.maxWidth, and an unbounded width is rejected.
                if (Constraints.maxWidth(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.".toString())
                } else {
                    val direction = LayoutDirection.Ltr
                    val padding = first as PaddingValues
                    val startPadding = c_2.f(padding, direction)
                    val horizontalPadding = c_2.e(padding, direction) + startPadding
                    val gridWidth = Constraints.maxWidth(constraints) - density.roundToPx(horizontalPadding)
                    val spacing = density.roundToPx((third as HorizontalArrangement).spacing())
                    val size = 3
                    val available = gridWidth - (2 * spacing)
                    val slotSize = (available / size)
                    // Leftover pixels go one each to the leading columns. For example, available
                    // 952 gives 317 per slot and remainder 1, so the sizes are 318, 317 and 317
                    // and the edges are 318, 635 and 952.
                    val remainder = available % size
                    val sizes = ArrayList<Int>(size)
                    for (i in 0..2) {
                        sizes.add((if (i < remainder) 1 else 0) + slotSize)
                    }
                    // Turn the cell sizes into running end positions.
                    val positions = ListUtils.toArrayList(sizes)
                    for (j in 1 until positions.size) {
                        positions.set(j, (positions.get(j) as Number).toInt() + (positions.get(j - 1) as Number).toInt())
                    }
                    return positions
                }
            }

            1 -> {
                (first as Ref.ObjectRef<Any?>).element = p1 as OAuthToken?
                (second as Ref.ObjectRef<Any?>).element = p2 as Throwable?
                (third as CountDownLatch).countDown()
                return Unit
            }

            else -> {
                val result = p1 as MessageResult
                val fromApi = p2 as Boolean
                AppLogger.log("sendFileMessageWithOrder: onSent $result, fromApi=" + fromApi)
                (first as FileMessageRequest).onSent.invoke(result, fromApi)
                val service = second as o_2
                val pending = service.h as ConcurrentHashMap<Any?, Any?>
                val message = third as PendingMessage
                // The message stays as a key in the concurrent map with the value false, and is
                // then passed to service.Q.
                pending.put(message, false)
                service.Q(message)
                return Unit
            }
        }
    }
}
