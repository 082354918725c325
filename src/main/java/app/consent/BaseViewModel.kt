/*
 * Shared base for view models that holds the repository, analytics, a container of disposables,
 * one-shot message events and a loading flag for screens to observe. Its error, status and toast
 * helpers resolve string resources through the application and push the text into those events.
 * onCleared disposes any pending subscriptions when the view model ends.
 */
package app.consent

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.disposables.CompositeDisposable
import app.listeners.MultiCallback
import app.sales2.SalesRepository
import event.SingleEvent
import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesException

abstract class BaseViewModel(application: Application, val repository: SalesRepository,
												   firebaseAnalytics: FirebaseAnalytics) :
	AndroidViewModel(application) {
	val analytics: FirebaseAnalytics = firebaseAnalytics
	val disposables: CompositeDisposable = CompositeDisposable()
	val errorMessage: SingleEvent<String> = SingleEvent()
	@JvmField
	val statusMessage: SingleEvent<String> = SingleEvent()
	val notice: SingleEvent<String> = SingleEvent()
	val openUrlInBrowser: SingleEvent<String> = SingleEvent()
	val loading: MutableLiveData<Boolean> = MutableLiveData(false)
	val toastMessage: SingleEvent<String> = SingleEvent()

	/**
	 * Stores the choice under three preference keys, with "analytics_opt_out" holding the inverse,
	 * and switches Firebase performance collection to match; subclasses may override it.
	 */
	open fun setAnalyticsEnabled(enabled: Boolean) {
		repository.sharedPrefs.store.putBoolean("pa", enabled)
		repository.sharedPrefs.store.putLong(System.currentTimeMillis(), "cuts")
		repository.sharedPrefs.store.putBoolean("analytics_opt_out", !enabled)
		FirebasePerformance.getInstance().isPerformanceCollectionEnabled = enabled
	}

	/**
	 * Looks for a string resource named after the error code, so errorCode 42 gives
	 * "error_code_42"; res stays 0 for any other exception type, and getIdentifier also returns 0
	 * when no such resource exists.
	 */
	fun showError(@StringRes genericError: Int, e: Throwable) {
		var res = 0
		if (e is AppSalesException) {
			val errorString = "error_code_" + e.errorCode
			res = getApplication<Application>().resources.getIdentifier(errorString, "string", getApplication<Application>().packageName)
		}
		// Zero means no code-specific message was found, so the caller's generic message is shown
		// instead.
		if (res == 0) res = genericError
		postError(res)
	}

	public override fun onCleared() {
		// Drops every subscription still held, so no callback reaches this view model after it is
		// cleared.
		disposables.clear()
		super.onCleared()
	}

	fun getString(id: Int, vararg formatArgs: Any?): String = getApplication<Application>().getString(id, *formatArgs)
	/**
	 * An unset LiveData value counts as not loading.
	 */
	fun isLoading(): Boolean = loading.value ?: false

	fun postStatus(id: Int) = statusMessage.setValue(getString(id))
	fun postError(id: Int) = errorMessage.setValue(getString(id))
	fun showToast(id: Int, vararg formatArgs: Any?) = toastMessage.setValue(getString(id, *formatArgs))
	fun postFormattedError(id: Int, vararg formatArgs: Any?) = errorMessage.setValue(getString(id, *formatArgs))

	fun refreshFcmToken() {
		// The completion of the token request is handed to MultiCallback, with 5 and this view
		// model as its arguments.
		FirebaseMessaging.getInstance().token.addOnCompleteListener(MultiCallback(5, this))
	}

	companion object {
		fun showUnknownError(viewModel: BaseViewModel, t: Throwable) = viewModel.showError(R.string.error_code_unknown, t)
	}
}
