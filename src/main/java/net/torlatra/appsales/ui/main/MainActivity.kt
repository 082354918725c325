package net.torlatra.appsales.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.AppBarLayout
import net.torlatra.appsales.databinding.ActivityMainBinding
import unnamed.AuthCallbacks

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

    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinator, AuthCallbacks(this))
        setSupportActionBar(binding.toolbar)
        binding.bottomNavigationView.setupWithNavController(navController)
        // The tabs are top-level destinations; the toolbar's navigation button opens the drawer.
        appBarConfiguration = AppBarConfiguration(binding.bottomNavigationView.menu, binding.drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)
        observeViewModel()
        requestConsent()
    }

    /** Starts the premium purchase offered from [source] (e.g. the price-history sheet). */
    fun launchPurchaseFlow(source: String) {
        purchaseSource = source
        firebaseAnalytics.logEvent("premium_dialog_opened", Bundle().apply { putString("source", source) })
    }

    /** The product details queried for [source]'s premium offer (DispatchRunnable type 4). */
    var skuDetailsList: List<*> = emptyList<Any>()

    fun onPurchasesVerified(source: String, products: List<*>) {
        purchaseSource = source
        skuDetailsList = products
    }

    /** The watch list shows the add-apps button again when it comes back. */
    fun showFabIfHidden() {
        if (binding.fab.isOrWillBeHidden) binding.fab.show()
    }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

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
