package net.torlatra.appsales.ui.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sales2.SalesRepository
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.PurchaseViewModel

/**
 * The main screen's view model; the tab fragments share it through activityViewModels(). The
 * purchase part (validatePurchase and its events) comes from PurchaseViewModel.
 */
class MainViewModel(application: Application, repository: SalesRepository, analytics: FirebaseAnalytics) :
    PurchaseViewModel(application, repository, analytics) {

    /** Whether the bottom navigation shows the now-free tab. */
    data class BottomNavigationState(val nowFreeVisible: Boolean)

    /** Set after the notification settings changed the filter categories: the current list reloads from scratch. */
    val fetchDealsLiveData = MutableLiveData<Boolean>()

    init {
        resultFlow.value = BottomNavigationState(repository.isNowFreeListEnabled())
    }
}
