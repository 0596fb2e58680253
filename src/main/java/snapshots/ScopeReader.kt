package snapshots

import androidx.compose.ui.MotionDurationScale
import kotlinx.coroutines.CoroutineScope

/** Kind 22 (FrameClock.updateFrame): reads the duration scale of the scope's context (1 when it has none). */
class ScopeReader(val kind: Int, val scope: CoroutineScope) : () -> Float {
    override fun invoke(): Float = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
}
