package app.viewmodel

import android.app.Application
import app.consent.BaseViewModel
import app.sales2.SalesRepository
import com.google.firebase.analytics.FirebaseAnalytics
import event.SingleEvent

/**
 * Base of the list view models whose rows can be removed and brought back: the snackbar message
 * that offers the undo, and the undo itself.
 */
abstract class SalesViewModel(application: Application, repository: SalesRepository, firebaseAnalytics: FirebaseAnalytics) :
    BaseViewModel(application, repository, firebaseAnalytics) {

    val snackbarMessage: SingleEvent<String> = SingleEvent()

    abstract fun undo()

    abstract fun clearUndoState()
}
