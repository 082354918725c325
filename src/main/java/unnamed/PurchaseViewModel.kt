package unnamed

import app.sales2.SalesRepository
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance

class PurchaseViewModel(
  application: Application,
  appSalesRepository: SalesRepository,
  firebaseAnalytics: FirebaseAnalytics)
  : BaseViewModel(application, appSalesRepository, firebaseAnalytics) {

  val loadingState = MutableLiveData(0)
  val resultFlow = BooleanLiveData(NowFreeStatus(false))
  val purchaseResults = LiveEvent()
  val validationErrors = LiveEvent()
  val restoreEvents = LiveEvent()
  val subscriptionEvents = LiveEvent()
  val navigationEvents = LiveEvent()
  val dismissEvents = LiveEvent()

  var validating = false

  /**
   * Ignores a second call while a validation is still in flight, so one purchase cannot be
   * validated twice at once.
   */
  fun validatePurchase(source: String, sku: String, orderId: String?, restore: Boolean, detail: String?) {
    if (validating) {
      return
    }

    // The trace goes to both the success and the error handler, so either outcome can close it.
    val validationTrace = FirebasePerformance.getInstance().newTrace("validate_purchase")
    validationTrace.start()

    // Set before the chain is subscribed, so a call made while this one runs returns at the guard
    // above.
    validating = true
    val searchFilter = repository.getSearchFilter()
    val sessionId = repository.csid
    val validation = fa0(PurchaseValidationRequest(sessionId, searchFilter, source, sku, orderId), 2)
    val resultMapper = MapperAdapter(MapperLambda(19), 9)
    // Validate the purchase, then load the SKU on the io scheduler and deliver on the main thread
    val purchaseSingle = gg(ig(qr0(validation, resultMapper, 1), 3), SkuLoader(6, repository, sku), 1)
      .e(yn0.c)
      .b(h2.a())
    val onSuccess = PremiumPurchaseAction(this, restore, source, detail, sku, validationTrace)
    val onError = ConsumerAdapter(CallbackDispatcher(11, this, validationTrace), 13)
    val observer = cc(0, onError, onSuccess)
    purchaseSingle.c(observer)
    disposables.a(observer)
  }

}
