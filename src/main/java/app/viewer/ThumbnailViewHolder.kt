/*
 * Keeps the grid item binding together with the callback that ThumbnailAdapter invokes with a
 * tapped position.
 */
package app.viewer

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GridPhotoItemBinding

class ThumbnailViewHolder(
    val binding: GridPhotoItemBinding,
    val onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root)
