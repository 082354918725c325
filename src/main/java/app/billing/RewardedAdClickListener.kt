/*
 * When the activity holds a rewarded ad, a tap closes the dialog and shows the ad, and
 * RewardMessageActivity opens once the reward callback fires. With no ad, the tap does nothing and
 * the dialog stays open.
 */
package app.billing

import android.content.Intent
import android.view.View
import dialogs.MaterialDialog
import net.torlatra.appsales.ui.main.MainActivity

class RewardedAdClickListener internal constructor(
    private val activity: MainActivity, private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val ad = activity.rewardedAd
        if (ad != null) {
            dialog.dismiss()
            ad.show(activity) { rewardItem ->
                activity.startActivity(
                    Intent(activity, RewardMessageActivity::class.java)
                )
            }
        }
    }
}
