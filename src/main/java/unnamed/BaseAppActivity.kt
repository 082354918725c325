package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base of the activities outside the main screen that only need analytics (AppDetailOverlayActivity).
 */
abstract class BaseAppActivity : AppCompatActivity() {

    lateinit var firebaseAnalytics: FirebaseAnalytics
}
