/*
 * Builds a callback that logs a click on a dismissed app through the activity, by package name,
 * tagged "dismissed".
 */
package renrenia.ui

import app.cache.db.DismissedAppEntity
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity

typealias DismissedAppOpenAction = (DismissedAppEntity) -> Unit

internal fun DismissedAppOpenAction(activity: RenreNiaActivity): DismissedAppOpenAction {
    return { app -> activity.logAppClick(app.packageName, "dismissed") }
}
