package com.rendania.rendania.ui.viewer

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ViewerBinding2
import app.web.ActivityContextListener
import com.rendania.rendania.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The photo viewer: the photos of extra file_list (ContractFile or URL) in a grid (PhotoListFragment),
 * a picked one in the detail pager (PhotoDetailFragment), extra index the photo shown first.
 */
@AndroidEntryPoint
class PhotoViewerActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /** The screen's activity component, built from the application's on first use. */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Set once the screen's injection ran (ActivityContextListener's photo viewer action). */
    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityContextListener(this, 5))
    }

    val viewModel: ViewerViewModel by viewModels()

    /** The view model factory that Hilt's generated base class hands in: the activity component's. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    lateinit var binding: ViewerBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.photo_viewer)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.invalidateAll()
        viewModel.photos.value = intent.getSerializableExtra("file_list") as? List<*> ?: emptyList<Any?>()
        viewModel.setCurrentIndex(intent.getIntExtra("index", 0))
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The navigation graph: the grid first, then the detail pager (aapt here has no navigation resources).
        val navController = navHost.navController
        val provider = navController.navigatorProvider
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        val list = fragments.createDestination()
        list.id = R.id.photoListFragment
        list.setClassName(PhotoListFragment::class.java.name)
        list.putAction(R.id.action_photoListFragment_to_photoDetailFragment, NavAction(R.id.photoDetailFragment))
        val detail = fragments.createDestination()
        detail.id = R.id.photoDetailFragment
        detail.setClassName(PhotoDetailFragment::class.java.name)
        detail.putAction(R.id.action_photoDetailFragment_to_photoListFragment, NavAction(R.id.photoListFragment))
        graph.addDestination(list)
        graph.addDestination(detail)
        graph.setStartDestination(R.id.photoListFragment)
        navController.graph = graph
    }
}
