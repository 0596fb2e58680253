/*
 * Draws the album entry at a given index: it completes the change flags from the composer's
 * answers, then either renders items[index] or skips the call.
 */
package app.album.ui

import B.s_2
import B.u_2

import K.e0_2
import K.z_2

import Ye.l_2

import com.rendania.rendania.model.Content
import com.rendania.rendania.ui.album.AlbumViewModel

class AlbumItemsLambda(
    val items: List<Content>,
    val model: AlbumViewModel,
    val state: e0_2,
) : Function4<Any, Any, Any, Any, Unit> {
    override fun invoke(
        p1: Any,
        p2: Any,
        p3: Any,
        p4: Any,
    ) {
        val scope = p1 as u_2
        val index = p2 as Int
        val composer = p3 as z_2
        val changed = p4 as Int
        // Bits 0xE are filled only when they are zero: 4 if composer.e(scope) holds, else 2; bits
        // 0x70 likewise get 32 or 16.
        val realChanged =
            if (changed.and(0xE) == 0) {
                changed.or(
                    if (composer.e(scope)) 4 else 2,
                )
            } else {
                changed
            }
        val realChanged2 =
            if (changed.and(0x70) == 0) {
                realChanged.or(
                    if (composer.c(index)) 32 else 16,
                )
            } else {
                realChanged
            }
        // Example: changed 0 with both answers false gives 18, which is not 146 after masking, so
        // the item is drawn.
        if (realChanged2.and(0x2DB) != 146 || !composer.x()) {
            val item = items[index]
            l_2.a(
                item,
                s_2(item, model, state, 9),
                composer,
                8,
            )
        } else {
            composer.P()
        }
    }
}
