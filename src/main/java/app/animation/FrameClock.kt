/*
 * Drives animation frames from composition, with entries collecting AnimatableState objects. While
 * a frame is pending or the clock is running, updateFrame launches a coroutine keyed on this clock
 * that loops over monotonic frame callbacks. Each pass builds a FrameTick from the remembered
 * animation state, this clock, a shared float flag and the coroutine scope, and waits for the next
 * frame with it. When the flag reads zero after a frame, the loop suspends on a snapshot flow
 * until its first matching emission, then continues.
 */
package app.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.InfiniteAnimationPolicy as c0_2
import app.selection.FrameTick
import kotlinx.coroutines.flow.first
import snapshots.ScopeReader
import kotlin.jvm.internal.Ref

class FrameClock(label: String) {
    val entries = mutableVectorOf<AnimatableState>()
    val isRunningState = mutableStateOf(false)
    var startTime = Long.MIN_VALUE
    val hasPendingFrame = mutableStateOf(true)

    @OptIn(ExperimentalComposeApi::class)
    @Composable
    fun updateFrame() {
        val animationState = remember { mutableStateOf<Any?>(null) }

        if (hasPendingFrame.value || isRunningState.value) {
            // Keyed on this clock, so recomposition keeps one running loop. Once the condition
            // above turns false, the effect leaves composition and its coroutine is cancelled.
            LaunchedEffect(this) {
                val needsFurtherFramesToBeRendered = Ref.FloatRef()
                // The same Ref goes to every FrameTick. A value of exactly zero after a frame
                // sends the loop into the wait below.
                needsFurtherFramesToBeRendered.element = 1.0f

                while (true) {
                    val frameTick = FrameTick(
                        animationState,
                        this@FrameClock,
                        needsFurtherFramesToBeRendered,
                        this,
                        8
                    )
                    AnimationHelpers.checkContextElement(kotlin.coroutines.coroutineContext[c0_2.Key])
                    kotlin.coroutines.coroutineContext.monotonicFrameClock.withFrameNanos(frameTick)
                    // Wait until frames are needed again
                    if (needsFurtherFramesToBeRendered.element == 0.0f) {
                        snapshotFlow(ScopeReader(22, this)).first(ButtonElevation(2, null))
                    }
                }
            }
        }
    }
}
