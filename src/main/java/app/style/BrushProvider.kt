package app.style

/**
 * Mode 0 supplies the style's alpha, any other mode the style itself.
 */
class BrushProvider(
    private val brush: ForegroundStyle,
    private val mode: Int,
) : () -> Any {
    /**
     * Returns a Float for mode 0, so callers must cast by mode.
     */
    override fun invoke(): Any = when (mode) {
        0 -> brush.alphaValue()
        else -> brush
    }
}
