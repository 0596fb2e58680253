/*
 * Builds a pager layout. On the first run it creates and remembers a SaveablePageHolder over the
 * items provider and a W_2 around that holder, then reuses both on later runs. When prefetchState
 * is non-null, both are handed to the prefetch call. The measure policy is PageComposable case 1
 * over the holder and the content, and it is rebuilt only when either changes.
 */
package app.layout

import K.H0_2
import K.e0_2
import kotlin.jvm.internal.Lambda
import n0.W_2

class PagerContent(
    prefetchState: t3.i?,
    modifier: V.l_2,
    content: (Any?, Any?) -> Any?,
    changed: Int,
    itemsProviderState: e0_2
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    val prefetchState: t3.i? = prefetchState

    val modifier: V.l_2 = modifier

    val content: (Any?, Any?) -> Any? = content

    val changed: Int = changed

    val itemsProviderState: H0_2 = itemsProviderState

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val saveableStateHolder = p1 as S.c_2
        val composer = p2 as K.z_2
        composer.U(-492369756)
        var value = composer.A()
        val empty = K.k_2.a
        // A new value is created and stored with composer.f0 only when the remembered value is
        // K.k_2.a.
        if (value === empty) {
            value = SaveablePageHolder(saveableStateHolder, ChannelFlowFactory(itemsProviderState, 0))
            composer.f0(value)
        }
        composer.q(false)
        val holder = value as SaveablePageHolder
        composer.U(-492369756)
        var value2 = composer.A()
        if (value2 === empty) {
            value2 = W_2(Ka.f_2(holder))
            composer.f0(value2)
        }
        composer.q(false)
        val subcomposeState = value2 as W_2
        composer.U(-1523808544)
        val prefetch = prefetchState
        if (prefetch != null) {
            // The flags take bits of changed. For example, changed = 0x80 gives 0x80 shr 6 = 2, 2
            // and 0xe = 2, and 2 or 0x240 = 0x242.
            com.bumptech.glide.c_2.a(prefetch, holder, subcomposeState, composer, changed shr 6 and 0xe or 0x240)
        }
        composer.q(false)
        composer.U(511388516)
        val holderChanged = composer.e(holder)
        val anyChanged = holderChanged or composer.e(content)
        var measurePolicy = composer.A()
        if (anyChanged || measurePolicy === empty) {
            measurePolicy = PageComposable(1, holder, content)
            composer.f0(measurePolicy)
        }
        composer.q(false)
        io.channel.com.bumptech.glide.d_2.h(
            subcomposeState,
            modifier,
            measurePolicy as (Any?, Any?) -> Any?,
            composer,
            8 or (changed and 0x70),
            0
        )
        return Unit
    }
}
