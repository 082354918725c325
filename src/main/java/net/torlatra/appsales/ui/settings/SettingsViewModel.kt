package net.torlatra.appsales.ui.settings

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.firebase.analytics.FirebaseAnalytics

import app.consent.BaseViewModel
import app.sales2.SalesRepository
import event.SingleEvent

internal class SettingsViewModel(
  application: Application,
  appSalesRepository: SalesRepository,
  analytics: FirebaseAnalytics
) : BaseViewModel(application, appSalesRepository, analytics) {

  internal val vibrateEnabled = MutableLiveData(false)
  internal val soundEnabled = MutableLiveData(false)

  /** Shown while a dismissed-apps import or export runs. */
  internal val progress = MutableLiveData(false)

  internal class NoRenreNiaFoundException : Exception()

  internal val renreNiaRequest = SingleEvent<Unit>()

  internal val resetRequest = SingleEvent<Unit>()

  init {
    vibrateEnabled.value = appSalesRepository.isAppGroupingEnabled
    soundEnabled.value = appSalesRepository.isNowFreeListEnabled()
  }

  /** Stores the picked country; the next list requests carry it. */
  fun setSelectedCountry(countryId: String) = repository.saveCountryId(countryId)

  fun showMessage(id: Int) = postStatus(id)

  companion object {
    // The file's first record must itself be a valid record.
    internal fun validateHeader(values: Array<String>?): Int = validateRecord(values)

    // Returns 0 for a valid record of five values, otherwise an error code.
    @JvmStatic
    internal fun validateRecord(values: Array<String>?): Int {
      if (values == null) {
        return 1
      }
      if (values.size != 5) {
        return 2
      }

      val id = values[0]
      // Only id, the first value, and the fifth value are inspected. E.g. "ab" gives 10, "a."
      // gives 11 and "a.b" passes; a fifth value of "1.5" gives 20.
      return when {
        id.indexOf(".") == -1 -> 10
        id.length < 3 -> 11
        values[4].toLongOrNull() == null -> 20
        else -> 0
      }
    }
  }
}
