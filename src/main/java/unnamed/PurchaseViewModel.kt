/*
 * Validates a premium purchase against the sales API and, on success, records premium status in
 * preferences and repository state before handing off to the success or error actions. A
 * validating flag blocks overlapping calls; the request runs on the io scheduler and results
 * arrive on the main thread. The LiveData and SingleEvent fields hold loading, navigation and
 * outcome streams for observers.
 */
package unnamed

import app.consent.BaseViewModel
import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import event.SingleEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import net.torlatra.appsales.ui.main.MainViewModel

open class PurchaseViewModel(
  application: Application,
  appSalesRepository: SalesRepository,
  firebaseAnalytics: FirebaseAnalytics)
  : BaseViewModel(application, appSalesRepository, firebaseAnalytics) {

  val loadingState = MutableLiveData(0)
  val resultFlow = MutableLiveData(MainViewModel.BottomNavigationState(false))
  val purchaseResults = SingleEvent<String>()
  val validationErrors = SingleEvent<String>()
  val restoreEvents = SingleEvent<String>()
  val subscriptionEvents = SingleEvent<String>()
  val navigationEvents = SingleEvent<String>()
  val dismissEvents = SingleEvent<String>()

  var validating = false

  fun validatePurchase(source: String, sku: String, orderId: String?, restore: Boolean, detail: String?) {
    // Ignores calls while validating is true, so repeated taps start only one request.
    if (validating) {
      return
    }

    val validationTrace = FirebasePerformance.getInstance().newTrace("validate_purchase")
    validationTrace.start()

    validating = true
    val sessionId = repository.csid
    val client = repository.endpointApi.client
    // A null orderId is sent as an empty string; map turns a response whose success is not true
    // into an exception carrying errorCode, or -1 when absent, so it reaches the error path.
    val validation = Single.fromCallable { client.ValidatePremiumPurchaseRequest(sessionId, source, sku, orderId ?: "").execute() }
      .map { if (it.success != true) throw AppSalesApiClientException(it.errorCode ?: -1) }
    // Validate the purchase, then store the premium SKU on the io scheduler and deliver on the main thread
    val purchaseSingle = validation.doOnSuccess {
        repository.sharedPrefs.prefs.putBoolean("pu", true)
        repository.sharedPrefs.prefs.putLong(System.currentTimeMillis(), "lpv_timestamp")
        repository.sharedPrefs.prefs.putString("premium_sku", sku)
        repository.sharedPrefs.prefs.putBoolean("premium_ack_required", true)
        // postValue is used because this block runs on the io thread.
        repository.premiumState.postValue(true)
        repository.alertsEnabledState.postValue(true)
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
    // The same started trace goes to both handlers.
    val onSuccess = PremiumPurchaseAction(this, restore, source, detail, sku, validationTrace)
    val onError = InsertLambda(11, this, validationTrace)
    val observer = purchaseSingle.subscribe({ onSuccess.run() }, { onError(it) })
    disposables.add(observer)
  }

}
