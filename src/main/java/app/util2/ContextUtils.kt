/*
 * Wraps Android calls whose API changed across versions, branching on the SDK level so each call
 * uses the newer method where it exists and the deprecated one below it.
 */
package app.util2

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Build
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import net.torlatra.appsales.R

object ContextUtils {

    /**
     * From API 24 the configuration holds a locale list, and the first entry is used; older
     * versions have a single locale. The result is that locale's region code, which can be empty.
     */
    fun getCountryCode(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        context.resources.configuration.locales[0].country
    } else {
        @Suppress("DEPRECATION")
        context.resources.configuration.locale.country
    }

    fun getScreenWidth(context: Context): Int {
        // The service is cast without a check, so the context must be able to provide a
        // WindowManager.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the width comes from the current window's bounds. Older versions read
            // the size of the default display. Both give pixels.
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)
            point.x
        }
    }

    fun tintLoadingIndicator(context: Context, progressBar: ProgressBar) {
        val sdk = Build.VERSION.SDK_INT
        val drawable = progressBar.indeterminateDrawable
        if (sdk >= Build.VERSION_CODES.Q) {
            // SRC_ATOP paints the loading_circle color only over the drawable's opaque pixels,
            // keeping the spinner's shape. API 29 adds a BlendMode filter, and older versions use
            // the PorterDuff form.
            drawable.colorFilter = BlendModeColorFilter(ContextCompat.getColor(context, R.color.loading_circle), BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.loading_circle), PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun setTextStyle(context: Context, textView: TextView, @StyleRes resId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the style is applied without a context; below that the deprecated
            // overload needs one.
            textView.setTextAppearance(resId)
        } else {
            @Suppress("DEPRECATION")
            textView.setTextAppearance(context, resId)
        }
    }
}
