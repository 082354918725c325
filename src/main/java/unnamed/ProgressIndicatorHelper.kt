/*
 * Colours a circular progress indicator from two colour resources, one for the arc and one for its
 * track.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.torlatra.appsales.R

/**
 * The sales lists' loading indicator in the loading colours.
 */
object ProgressIndicatorHelper {
    @JvmStatic
    fun setup(context: Context, indicator: CircularProgressIndicator) {
        // Passing one colour to the varargs setter makes the whole arc that colour.
        indicator.setIndicatorColor(ContextCompat.getColor(context, R.color.loading_circle))
        indicator.trackColor = ContextCompat.getColor(context, R.color.loading_circle_background)
    }
}
