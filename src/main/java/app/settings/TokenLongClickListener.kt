package app.settings

import android.view.View
import com.google.firebase.messaging.FirebaseMessaging
import net.torlatra.appsales.ui.settings.SettingsActivity

internal class TokenLongClickListener(private val activity: SettingsActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token -> CopyTokenClickListener(token, activity).onClick(v) }
        // Returning true marks the long press as handled.
        return true
    }
}
