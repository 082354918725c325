package net.torlatra.appsales.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.AppBarLayout
import net.torlatra.appsales.databinding.ActivityMainBinding

/**
 * The main screen: bottom navigation over the tab fragments of mobile_navigation, the drawer and
 * the app bar.
 */
class MainActivity : Hilt_MainActivity() {

    lateinit var binding: ActivityMainBinding

    override val viewModel: MainViewModel by viewModels()

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment).navController

    var purchaseSource: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.bottomNavigationView.setupWithNavController(navController)
        observeViewModel()
        requestConsent()
    }

    /** Starts the premium purchase offered from [source] (e.g. the price-history sheet). */
    fun launchPurchaseFlow(source: String) {
        purchaseSource = source
        firebaseAnalytics.logEvent("premium_dialog_opened", Bundle().apply { putString("source", source) })
    }

    override fun setToolbarOffset(offsetX: Int, offsetY: Int) {
        binding.toolbar.setPadding(offsetX, binding.toolbar.paddingTop, offsetY, binding.toolbar.paddingBottom)
    }

    override fun setScrollRange(min: Int, max: Int) {
        binding.bottomNavigationView.setPadding(0, 0, 0, max)
    }

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.coordinator

    override fun getAnchorView(): View = binding.bottomNavigationView

    override fun getAppBarLayout(): AppBarLayout = binding.appBar
}
