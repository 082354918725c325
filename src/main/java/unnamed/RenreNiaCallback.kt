package unnamed

import app.cache.db.DismissedAppEntity
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity

/**
 * Kind 0 opens the app in the store, 1 the details sheet, and any other kind submits a list.
 */
class RenreNiaCallback(val receiver: RenreNiaActivity, val kind: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val entity = value as DismissedAppEntity
                receiver.openApp(entity.packageName, "dismissed")
            }
            1 -> {
                val entity = value as DismissedAppEntity
                receiver.showAppDetails(entity.packageName, "dismissed", null)
            }
            else -> {
                val list = value as ArrayList<DismissedAppEntity>
                // A fresh copy is submitted because ListAdapter skips diffing when handed the same
                // list instance.
                receiver.listAdapter.submitList(ArrayList(list))
            }
        }
    }
}
