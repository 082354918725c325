/*
 * When the watch state changes, clears the activity's overlay dialog reference and finishes the
 * activity; both arguments are ignored.
 */
package app.handlers

import net.torlatra.appsales.ui.detail.AppDetailOverlayActivity

class DismissListener(val activity: AppDetailOverlayActivity) : AppDetailBottomSheet.AppDetailCallbacks {
    override fun onWatchStateChanged(packageName: String, watched: Boolean) {
        activity.overlayDialog = null
        activity.finish()
    }
}
