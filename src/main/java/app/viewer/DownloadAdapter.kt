/*
 * Shows each item as one photo_item view by setting the binding's imageUrl from that item.
 */
package app.viewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PhotoViewBinding
import com.rendania.rendania.R
import com.rendania.rendania.model.ContractFile

class DownloadAdapter(
    val items: List<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PhotoViewBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.photo_item, parent, false)
        )
        return DownloadViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as DownloadViewHolder
        // A null entry returns here, so its holder is not bound.
        val item = items[position] ?: return
        // A ContractFile gives its downloadUrl, a String is used as the url itself, and anything
        // else gets an empty string.
        val url = when (item) {
            is ContractFile -> item.downloadUrl
            is String -> item
            else -> ""
        }
        vh.binding.imageUrl = url
    }

    override fun getItemCount(): Int = items.size
}
