/*
 * Shows the photos of the activity-scoped ViewerViewModel as a grid of thumbnails, three per row.
 * A tap hands the tapped item to a ViewerCallbacks built with kind 0 and this fragment.
 */
package com.rendania.rendania.ui.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.RecyclerBinding
import app.viewer.ThumbnailAdapter
import app.viewer.ViewerCallbacks
import com.rendania.rendania.R

/** The photo viewer's grid: a tap shows that photo in the detail pager (ViewerCallbacks kind 0). */
class PhotoListFragment : Fragment() {
    val viewModel: ViewerViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<RecyclerBinding>(inflater, R.layout.photo_list_fragment, container, false)
        val open = ViewerCallbacks(0, this)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // The photo list is read once when the view is created, and the lambda passes the
        // adapter's argument straight to open.
        binding.recyclerView.adapter = ThumbnailAdapter(viewModel.photos.value) { open(it) }
        return binding.root
    }
}
