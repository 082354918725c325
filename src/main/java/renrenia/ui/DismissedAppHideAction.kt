/*
 * Builds a callback that opens the activity's app details for a dismissed app's package name,
 * tagged "dismissed".
 */
package renrenia.ui

import app.cache.db.DismissedAppEntity
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity

typealias DismissedAppHideAction = (DismissedAppEntity) -> Unit

internal fun DismissedAppHideAction(activity: RenreNiaActivity): DismissedAppHideAction {
    return { app -> activity.showAppDetails(app.packageName, "dismissed") }
}
