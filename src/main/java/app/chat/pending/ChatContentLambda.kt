/*
 * Supplies composable content blocks as two-argument functions, where p1 is the Composer and p2
 * the changed-bits int. Each instance's kind picks the block that invoke draws. Kinds 0, 1 and 2
 * are held as shared companion instances, and the else branch covers every other kind. Each branch
 * either skips to its group end or emits its content, and always returns Unit.
 */
package app.chat

import I.z1_2
import androidx.compose.ui.platform.y0_2
import com.rendania.rendania.utils.FileExportHelper
import kotlin.jvm.internal.Lambda

/**
 * Arity 2 matches the (Composer, changed) pair that every branch casts p1 and p2 to. The kind is
 * fixed at construction, so one instance always draws the same block.
 */
class ChatContentLambda(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    companion object {
        /**
         * Shared instance for kind 0. Callers reuse it instead of allocating a lambda per
         * composition.
         */
        @JvmField
        val chatContent = ChatContentLambda(2, 0)

        @JvmField
        val messageInputContent = ChatContentLambda(2, 1)

        @JvmField
        val channelImageContent = ChatContentLambda(2, 2)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The base modifier is read once, before the branch is chosen. Kinds 2 and 3 build their
        // icon modifiers from it, and kinds 0 and 1 ignore it.
        val modifier: androidx.compose.ui.Modifier = V.i.a
        when (kind) {
            0 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                // Skip when the changed bits report no change and the composer allows skipping
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 0 passes its fixed text, the composer and positional flag values. The
                    // arguments are matched by position only, so their order must stay as the
                    // callee expects.
                    i3.i.k(null, "채팅", 0, true, false, null, composer, 3120, 53)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 1 emits its fixed hint text. Its colour values are resolved through the
                    // composer from a resource id and from FileExportHelper.textColor with 16.
                    z1_2.b(
                        "메세지를 입력해 주세요.", null,
                        i4.e_2.f(2131100069, composer), FileExportHelper.textColor(16, composer), null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131058
                    )
                }
                return Unit
            }
            2 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon modifier is built from the base modifier in two nested steps, first
                    // with 10 and then with 14.
                    val iconModifier: androidx.compose.ui.Modifier = z.M_2.f(z.M_2.i(modifier, 10), 14)
                    i0.c_2.b(
                        io.channel.com.bumptech.glide.c_2.A(2131231383, composer), null, iconModifier, null, null, 0.0f, null,
                        composer, 440, 120
                    )
                }
                return Unit
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    val weight = z.B_2(true)
                    modifier.g0(weight)
                    val alignment: V.d_2 = V.a_2.h
                    composer.U(733328855)
                    // The measure policy comes from the fixed alignment with false, and it is
                    // stored on the node further down.
                    val measurePolicy: n0.B_2 = z.m_2.c(alignment, false, composer)
                    composer.U(-1323940314)
                    // Three values are read through composer.k and cast to their expected types. A
                    // different type at any of these keys throws ClassCastException before any
                    // node is emitted.
                    val density = composer.k(androidx.compose.ui.platform.V_2.e) as H0.b_2
                    val layoutDirection = composer.k(androidx.compose.ui.platform.V_2.k) as H0.j_2
                    val viewConfiguration = composer.k(androidx.compose.ui.platform.V_2.p) as y0_2
                    val constructor: p0.m_2 = p0.j_2.b
                    val content: R.c_2 = i3.i.P(weight)
                    if (composer.a !is K.a_2) {
                        K.A_2.B()
                        throw NullPointerException()
                    }
                    composer.X()
                    // When composer.L is set, a new node is made from constructor. Otherwise h0 is
                    // called instead. In both cases the K.A_2.L calls that follow store
                    // measurePolicy, density and layoutDirection through the composer.
                    if (composer.L) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    composer.x = false
                    K.A_2.L(composer, measurePolicy, p0.j_2.e)
                    K.A_2.L(composer, density, p0.j_2.d)
                    K.A_2.L(composer, layoutDirection, p0.j_2.f)
                    n0.r_2.E(0, content, x2.g_2.e(composer, viewConfiguration, p0.j_2.g, composer), composer, 2058660585)
                    // After the measured content, a second icon is drawn with a modifier built
                    // from the base modifier and 16.
                    val iconModifier: androidx.compose.ui.Modifier = z.M_2.g(modifier, 16)
                    i0.c_2.b(
                        io.channel.com.bumptech.glide.c_2.A(2131231279, composer), null, iconModifier, null, null, 0.0f, null,
                        composer, 440, 120
                    )
                    x2.g_2.h(composer, false, true, false, false)
                }
                return Unit
            }
        }
    }
}
