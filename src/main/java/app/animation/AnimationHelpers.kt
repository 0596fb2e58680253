package app.animation

import androidx.compose.ui.platform.InfiniteAnimationPolicy

object AnimationHelpers {
    /** Before an infinite animation's frame, the context's policy, if any, is told of the infinite operation. */
    suspend fun checkContextElement(policy: InfiniteAnimationPolicy?) {
        policy?.onInfiniteOperation { }
    }
}
