package resources

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/** A colour resource of the composition's context, packed as Compose's Color (colorResource). */
object ColorResources {
    @JvmStatic
    @OptIn(InternalComposeApi::class)
    fun getColor(id: Int, composer: Composer): Long {
        val context = composer.consume(LocalContext)
        return Color(context.resources.getColor(id, context.theme)).value.toLong()
    }
}
