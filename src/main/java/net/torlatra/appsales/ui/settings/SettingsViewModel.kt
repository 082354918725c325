package net.torlatra.appsales.ui.settings

import android.app.Application
import java.io.File

import com.opencsv.CSVWriter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.cache.db.DismissedAppEntity

import androidx.lifecycle.MutableLiveData

import com.google.firebase.analytics.FirebaseAnalytics

import app.consent.BaseViewModel
import app.sales2.SalesRepository
import net.torlatra.appsales.R
import event.SingleEvent
import unnamed.SettingsViewModelAction
import unnamed.SettingsViewModelCallback

class SettingsViewModel(
  application: Application,
  appSalesRepository: SalesRepository,
  analytics: FirebaseAnalytics
) : BaseViewModel(application, appSalesRepository, analytics) {

  val groupSimilarApps = MutableLiveData(false)
  val nowFreeList = MutableLiveData(false)

  /** Shown while a dismissed-apps import or export runs. */
  val progress = MutableLiveData(false)

  class NoRenreNiaFoundException : Exception()

  /** The written backup file, to be shared. */
  val exportFile = SingleEvent<File>()

  /** A voucher code to show again in the voucher dialog. */
  val restartApp = SingleEvent<String>()

  init {
    groupSimilarApps.value = appSalesRepository.isAppGroupingEnabled
    nowFreeList.value = appSalesRepository.isNowFreeListEnabled()
  }

  /** Stores the picked country; the next list requests carry it. */
  fun setSelectedCountry(countryId: String) = repository.saveCountryId(countryId)

  fun showMessage(id: Int) = postStatus(id)

  /** Writes the dismissed apps as CSV records in the import's five-column order. */
  fun writeBackupFile(apps: List<DismissedAppEntity>): File {
    val file = File(getApplication<Application>().cacheDir, "dismissed_apps.csv")
    CSVWriter(file.bufferedWriter()).use { writer ->
      apps.forEach { writer.writeNext(arrayOf(it.packageName, it.name, it.developerName, it.iconUrl ?: "", it.insertTime.toString())) }
    }
    return file
  }

  /** Redeems the code for the client session; a valid code unlocks premium, else the code is offered again. */
  fun redeemVoucherCode(voucherCode: String) {
    progress.value = true
    val client = repository.endpointApi.client
    disposables.add(Single.fromCallable { client.RedeemVoucherRequest(repository.csid, voucherCode).execute() }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ response ->
        if (response.success == true) {
          repository.sharedPrefs.prefs.putBoolean("pu", true)
          repository.premiumState.value = true
          SettingsViewModelAction(this, 0).run()
        } else {
          progress.value = false
          postError(R.string.error_code_unknown)
          restartApp.value = voucherCode
        }
      }, {
        progress.value = false
        showError(R.string.error_code_unknown, it)
      }))
  }

  /** Deletes the account data on the server; on success the local account is cleared. */
  fun deleteAccountData() {
    progress.value = true
    val csid = repository.csid
    val call = if (csid.isNullOrBlank()) Single.error(IllegalStateException("no client session"))
      else repository._endpointOpenApiService.get().service.deleteAccountData(csid)
    disposables.add(call.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ SettingsViewModelAction(this, 1).run() }, { SettingsViewModelCallback(this, 4).invoke(it) }))
  }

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
