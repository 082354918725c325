/*
 * Keeps the premium plan picker consistent when an option row is tapped. The row's id picks one of
 * three plans, and every radio button, label and price in the dialog's custom view is reset to
 * match, so only the chosen plan looks active. The positive button's text follows the choice too.
 * If the id matches none of the three rows, every plan ends up unchecked and styled inactive.
 */
package app.billing

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.util2.ContextUtils
import dialogactions.DialogActions
import dialogs.DialogButton
import dialogs.MaterialDialog
import dialogviews.DialogViews
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

/**
 * optionView is the row this listener was built for, and the plan comes from its id, not from the
 * view passed to onClick.
 */
class PremiumOptionClickListener internal constructor(
    private val activity: MainActivity,
    private val optionView: LinearLayout,
    private val premiumDialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val id = optionView.id

        // Each radio button is assigned rather than toggled: it is checked when its row matches
        // and unchecked otherwise. Because of this, tapping the same row twice keeps it selected.
        val customView = DialogViews.customView(premiumDialog)
        (customView.findViewById<View>(R.id.rb_premium_1_month) as RadioButton).isChecked =
            id == R.id.ll_premium_1_month
        (customView.findViewById<View>(R.id.rb_premium_12_months) as RadioButton).isChecked =
            id == R.id.ll_premium_12_months
        (customView.findViewById<View>(R.id.rb_premium_1_day) as RadioButton).isChecked =
            id == R.id.ll_premium_1_day
        // The chosen plan's texts get the active style and all other plans get the inactive style.
        // The one-day plan has a label and a price here but no period text.
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_1_month_label) as TextView,
            if ((id == R.id.ll_premium_1_month)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_1_month_price) as TextView,
            if ((id == R.id.ll_premium_1_month)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_1_month_price_period) as TextView,
            if ((id == R.id.ll_premium_1_month)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_12_months_label) as TextView,
            if ((id == R.id.ll_premium_12_months)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_12_months_price) as TextView,
            if ((id == R.id.ll_premium_12_months)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_12_months_price_period) as TextView,
            if ((id == R.id.ll_premium_12_months)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_1_day_label) as TextView,
            if ((id == R.id.ll_premium_1_day)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )
        ContextUtils.setTextAppearance(
            activity,
            customView.findViewById<View>(R.id.tv_premium_1_day_price) as TextView,
            if ((id == R.id.ll_premium_1_day)) R.style.PremiumSelectionActiveText else R.style.PremiumSelectionInactiveText
        )

        // The one-day plan shows the unlock-now text, and either other plan shows upgrade-now; for
        // example, tapping the twelve-month row shows upgrade-now.
        DialogActions.getActionButton(premiumDialog, DialogButton.POSITIVE).text = activity.getString(
            if ((id == R.id.ll_premium_1_day)) R.string.dialog_get_premium_unlock_now else R.string.dialog_get_premium_upgrade_now
        )
    }
}
