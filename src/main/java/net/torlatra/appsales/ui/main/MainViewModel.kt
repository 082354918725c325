package net.torlatra.appsales.ui.main

import android.app.Application
import app.consent.BaseViewModel
import app.sales2.SalesRepository
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The main screen's view model; the tab fragments share it through activityViewModels().
 */
class MainViewModel(application: Application, repository: SalesRepository, analytics: FirebaseAnalytics) :
    BaseViewModel(application, repository, analytics)
