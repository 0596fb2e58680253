/*
 * A two-argument function object that holds every argument of PreferenceUtils.lazyList except the
 * composer, and repeats that call when invoked. The captured fields go through unchanged, in
 * declaration order, and the composer comes from the first invocation argument.
 */
package app.compose

import arrangement.HorizontalArrangement
import arrangement.LayoutPadding
import arrangement.VerticalArrangement
import gestures.FlingHandler
import kotlin.jvm.internal.Lambda
import modifiers.Combinable
import runtime.ComposerImpl
import runtime.Composers
import util.PreferenceUtils

/**
 * Calls [PreferenceUtils.lazyList] again with the captured arguments and
 * the updated change flags.
 */
class ForwardingLambda(
    @JvmField val state: Combinable,
    @JvmField val owner: ListState,
    @JvmField val content: Function2<*, *, *>,
    @JvmField val scrollState: LayoutPadding,
    @JvmField val verticalNavigation: Boolean,
    @JvmField val horizontalNavigation: Boolean,
    @JvmField val floatingActionBarBehavior: FlingHandler,
    @JvmField val zoomable: Boolean,
    @JvmField val rotationable: VerticalArrangement,
    @JvmField val flingBehavior: HorizontalArrangement,
    @JvmField val onFling: Function1<*, *>,
    @JvmField val destFlag: Int,
    @JvmField val destFlag2: Int,
    @JvmField val default: Int,
) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // The int parameter is not used. destFlag has its lowest bit set before
        // Composers.updateChangedFlags, so a destFlag of 4 is passed as 5. destFlag2 is passed
        // without that bit, and default is forwarded raw.
        PreferenceUtils.lazyList(
            state,
            owner,
            content,
            scrollState,
            verticalNavigation,
            horizontalNavigation,
            floatingActionBarBehavior,
            zoomable,
            rotationable,
            flingBehavior,
            onFling,
            p1,
            Composers.updateChangedFlags(destFlag or 1),
            Composers.updateChangedFlags(destFlag2),
            default,
        )
    }
}
