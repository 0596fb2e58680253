package app.viewer

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PhotoViewBinding

/**
 * Holds the binding of one full-size image of the download list.
 */
class DownloadViewHolder(val binding: PhotoViewBinding) : RecyclerView.ViewHolder(binding.root)
