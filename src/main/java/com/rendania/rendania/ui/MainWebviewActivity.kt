package com.rendania.rendania.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ButtonBindingBase
import app.web.BaseActivity
import com.rendania.rendania.R

/** The main screen: hosts the main page (MainWebViewFragment) in a navigation host. */
class MainWebviewActivity : BaseActivity() {
    lateinit var binding: ButtonBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_webview)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, it)
                    .setPrimaryNavigationFragment(it).commitNow()
            }
        // The navigation graph: the main page first (aapt here has no navigation resources).
        val navController = navHost.navController
        val provider = navController.navigatorProvider
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        val main = provider.getNavigator(FragmentNavigator::class.java).createDestination()
        main.id = R.id.mainWebViewFragment
        main.setClassName(MainWebViewFragment::class.java.name)
        graph.addDestination(main)
        graph.setStartDestination(R.id.mainWebViewFragment)
        navController.graph = graph
    }
}
