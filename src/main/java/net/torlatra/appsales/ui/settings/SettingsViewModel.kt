package net.torlatra.appsales.ui.settings

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.firebase.analytics.FirebaseAnalytics

import app.sales2.SalesRepository
import unnamed.BaseViewModel
import unnamed.BooleanLiveData
import unnamed.LiveEvent

internal class SettingsViewModel(
  application: Application,
  appSalesRepository: SalesRepository,
  analytics: FirebaseAnalytics
) : BaseViewModel(application, appSalesRepository, analytics) {

  internal val vibrateEnabled = BooleanLiveData(false)
  internal val soundEnabled = BooleanLiveData(false)

  internal val statusMessage = MutableLiveData<String>()

  internal class NoRenreNiaFoundException : Exception()

  internal val renreNiaRequest = LiveEvent<Unit>()

  internal val resetRequest = LiveEvent<Unit>()

  init {
    vibrateEnabled.value = appSalesRepository.isAppGroupingEnabled
    soundEnabled.value = appSalesRepository.isNowFreeListEnabled()
  }

  companion object {
    // Returns 0 for a valid record of five values, otherwise an error code.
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
