/*
 * Handles clicks from two places, chosen by kind. The app detail bottom sheet's views use the
 * primary constructor; settings dialogs' buttons use the secondary one, which stores a callback in
 * first and its input source in second. Each branch casts to the types its kind implies, so a
 * mismatched kind and argument fails with a ClassCastException.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

class DialogClickListener(val dialog: BottomSheetAppDetailFragment?, val kind: Int) :
    View.OnClickListener, DialogInterface.OnClickListener {
    private var first: Any? = null
    private var second: Any? = null

    /**
     * The settings dialogs' OK buttons: 4 voucher code, 5 analytics opt-out, 6 theme, 7 currency.
     */
    constructor(kind: Int, first: Any?, second: Any?) : this(null, kind) {
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(di: DialogInterface?, which: Int) {
        when (kind) {
            4 -> (first as (String) -> Unit).invoke((second as EditText).text.toString())
            5 -> (first as (CheckBox) -> Unit).invoke(second as CheckBox)
            6 -> (first as (Int) -> Unit).invoke((second as Ref.IntRef).element)
            else -> (first as (Any?) -> Any?).invoke((second as CurrencyCountryAdapter).selectedCode)
        }
    }

    override fun onClick(p0: View?) {
        // Throws when the listener was built by the secondary constructor, because only the
        // primary one sets dialog.
        val dialog = dialog!!
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.viewModel.loadAppDetails(dialog.packageName, dialog.source)
            2 -> {
                val historyData =
                    dialog.viewModel.details.value ?: return
                val packageName = historyData.packageName
                val activity = dialog.activity ?: return
                AppLinks.openApp(activity, packageName, "details")
                val analytics = dialog.analytics
                val source = dialog.viewModel.source
                val bundle = Bundle()
                bundle.putString("packagename", packageName)
                bundle.putString("source", source)
                analytics.logEvent("app_click", bundle)
            }
            // toggles the watch state unless a request is still running
            3 -> dialog.viewModel.toggleWatchState()
            4 ->
                dialog.context?.let {
                    val reportWrongPrice = dialog.viewModel::reportWrongPrice
                    MaterialAlertDialogBuilder(it)
                        .setMessage(R.string.dialog_report_wrong_price)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.dialog_report_wrong_price_confirm) { _, _ ->
                            reportWrongPrice()
                        }
                        .create()
                        .show()
                }
            5 -> {
                dialog.viewModel.selectPeriod(0)
            }
            6 -> {
                dialog.viewModel.selectPeriod(1)
            }
            else -> {
                // Any kind above 6 starts the purchase flow tagged "pricehistory", and only when
                // the host is a MainActivity.
                val activity = dialog.activity
                if (activity != null && activity is MainActivity) {
                    activity.launchPurchaseFlow("pricehistory")
                }
            }
        }
    }
}
