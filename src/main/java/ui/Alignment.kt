package ui

/** The alignments the chat cards' layouts use, under the names their compiled code gives them. */
object Alignment {
    @JvmField
    val START: androidx.compose.ui.Alignment.Horizontal = androidx.compose.ui.Alignment.Start

    @JvmField
    val CENTER_VERTICALLY: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.CenterVertically

    @JvmField
    val CENTER: androidx.compose.ui.Alignment = androidx.compose.ui.Alignment.Center
}
