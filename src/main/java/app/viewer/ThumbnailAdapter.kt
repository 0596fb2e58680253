/*
 * Shows each item as a grid_photo_item thumbnail and passes taps on its image to onClick with the
 * item's position. Each holder carries onClick, and the adapter calls it from there.
 */
package app.viewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GridPhotoItemBinding
import com.rendania.rendania.R
import com.rendania.rendania.model.ContractFile

class ThumbnailAdapter(
    val items: List<Any?>,
    val onClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GridPhotoItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.grid_photo_item, parent, false)
        )
        return ThumbnailViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ThumbnailViewHolder
        // A null entry returns before the url and the click listener are set.
        val item = items[position] ?: return
        // A ContractFile gives its thumbnailUrl, a String is used as is, and anything else gives
        // an empty url.
        val thumb = when (item) {
            is ContractFile -> item.thumbnailUrl
            is String -> item.toString()
            else -> ""
        }
        vh.binding.imageUrl = thumb
        // The lambda captures the position from this bind, and each bind replaces the earlier
        // listener on the image.
        vh.binding.imageView.setOnClickListener { vh.onClick(position) }
    }

    override fun getItemCount(): Int = items.size
}
