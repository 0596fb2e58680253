package measure

import androidx.compose.ui.layout.ContentScale

object ObjectFormatter {
    /** The scale of a card's thumbnail: it fills its box, cropped (a full-width image at a fixed height). */
    @JvmField
    val defaultScale: ContentScale = ContentScale.Crop
}
