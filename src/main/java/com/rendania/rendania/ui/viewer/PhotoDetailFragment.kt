/*
 * Shows the viewer's photos in a pager that opens at the shared current index and writes each
 * selected page back to it, so the activity-scoped ViewerViewModel keeps the position across
 * views. It also puts a save item on the host activity's toolbar while its view exists.
 */
package com.rendania.rendania.ui.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PhotoDetailFragmentBinding
import app.viewer.DownloadAdapter
import app.viewer.PagePresenterCollector
import app.viewer.collectViewLifecycle
import com.rendania.rendania.R
import kotlinx.coroutines.launch

/** The photo viewer's detail pager: follows the current photo, the viewer state and the save results; saves the photo shown. */
class PhotoDetailFragment : Fragment() {
    val viewModel: ViewerViewModel by activityViewModels()
    lateinit var binding: PhotoDetailFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.photo_detail_fragment, container, false)
        // The photo list is read once here, so later writes to photos do not reach this adapter.
        binding.viewPager.adapter = DownloadAdapter(viewModel.photos.value)
        // This is set after the adapter so the pager has pages to move to, and false jumps to the
        // page without a scroll animation.
        binding.viewPager.setCurrentItem(viewModel.currentIndex.value, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = viewModel.setCurrentIndex(position)
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { collectViewLifecycle(Lifecycle.State.STARTED, this@PhotoDetailFragment) }
        // The toolbar's save saves the photo shown (PagePresenterCollector, the result to saveResult).
        toolbar().menu.add(R.string.viewer_save).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener {
            // The save is launched in the view model's scope, not the view's, so it keeps running
            // when the view is destroyed.
            viewModel.viewModelScope.launch(block = PagePresenterCollector(viewModel))
            true
        }
    }

    override fun onDestroyView() {
        // The item is added on each onViewCreated, so clearing here keeps a new view from showing
        // two save items.
        toolbar().menu.clear()
        super.onDestroyView()
    }

    private fun toolbar() = (requireActivity() as PhotoViewerActivity).binding.toolbar
}
