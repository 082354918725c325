/*
 * Forwards each LiveData value to one of six SettingsActivity methods picked by index, and takes
 * equality and hash code from that bound method reference, so observers for the same activity and
 * index compare equal.
 */
package unnamed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import net.torlatra.appsales.ui.settings.SettingsActivity

class SettingsActivityObserver(
    private val activity: SettingsActivity,
    private val index: Int,
) : Observer<Any>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Indices 0 to 4 pick the listed methods; every other index, negative ones included, picks
     * showEnterVoucherCodeDialog.
     */
    override fun getFunctionDelegate(): Function<*> = when(index) {
        0 -> activity::renderGroupAppsState
        1 -> activity::renderNowFreeListEnabledState
        2 -> activity::renderLoadingInProgress
        3 -> activity::shareBackupFile
        4 -> activity::renderLoginStatus
        else -> activity::showEnterVoucherCodeDialog
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    /**
     * The render method casts `value` to the type its index expects, and a value of any other
     * type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any) {
        (getFunctionDelegate() as (Any) -> Unit).invoke(value)
    }
}
