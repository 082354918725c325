/*
 * Runs one of two suspend jobs, chosen by constructor. The first collects one flow of a shared
 * array into a loader channel, and the collectors share a counter that closes the channel. The
 * second counts down on a dialog's positive button and then enables it.
 */
package unnamed

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicInteger
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity

class DialogCountdown private constructor(
    val kind: Int,
    val flows: Array<Flow<Any?>>?,
    val index: Int,
    val remaining: AtomicInteger?,
    val loader: SendChannel<IndexedValue<Any?>>?,
    val dialog: AlertDialog?,
    val activity: SettingsActivity?,
    val label: String?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Flow mode: collects flows[index], with remaining shared among the collectors.
     */
    constructor(flows: Array<Flow<Any?>>, index: Int, remaining: AtomicInteger, loader: SendChannel<IndexedValue<Any?>>) :
        this(0, flows, index, remaining, loader, null, null, null)

    /**
     * Countdown mode: shows label with the seconds left on the dialog's button.
     */
    constructor(dialog: AlertDialog, activity: SettingsActivity, label: String) :
        this(1, null, 0, null, null, dialog, activity, label)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> try {
                // Values reach the loader tagged with this index; the finally block also runs on
                // cancellation or failure, so remaining is counted down in every case.
                flows!![index].collect(IndexingCollector(loader!!, index))
            } finally {
                // the last collector to finish closes the loader
                if (remaining!!.decrementAndGet() == 0) loader!!.close(null)
            }
            else -> {
                // counts down on the positive button before enabling it
                for (secondsLeft in 4 downTo 0) {
                    // Five one-second steps show 4, 3, 2, 1 and 0, so the button is enabled about
                    // five seconds after the start.
                    delay(1000L)
                    dialog!!.getButton(-1).text = activity!!.getString(
                        R.string.template_delete_account_positive_countdown,
                        label,
                        secondsLeft
                    )
                }
                dialog!!.getButton(-1).text = label
                dialog.getButton(-1).isEnabled = true
            }
        }
    }
}
