/*
 * Turns each emitted String into either a toast or an undo snackbar on the fragment. It identifies
 * itself through a reference to the matching fragment method, so equal instances count as one
 * observer.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.R

/**
 * An eventTrigger of 0 shows a toast and any other value shows a snackbar with an undo action. The
 * fragment must be attached to an activity.
 */
class MessageObserver(
    @JvmField val fragment: CallbackFragment,
    @JvmField val eventTrigger: Int
) : Observer<String>, FunctionAdapter {
    override fun onChanged(message: String) {
        if (eventTrigger == 0) {
            // The toast uses the activity as its context, while the snackbar anchors to
            // requireView, which throws when the fragment has no view.
            val activity = fragment.activity!!
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        } else {
            // The cast throws unless the fragment's view model is a SalesViewModel.
            val viewModel = fragment.viewModel as app.viewmodel.SalesViewModel
            // The action undoes the change; any other dismissal drops the pending undo state.
            Snackbar.make(fragment.requireView(), message, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_app_dismissed_action) { viewModel.undo() }
                .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // A tap on the action has already run undo, so only swipes, timeouts and
                        // other dismissals clear the undo state.
                        if (event != DISMISS_EVENT_ACTION) viewModel.clearUndoState()
                    }
                })
                .show()
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        // Trigger 0 names showToastText and any other value names showUndoActionSnackbar, matching
        // onChanged.
        return if (eventTrigger == 0) {
            FunctionReferenceImpl(
                1, fragment, CallbackFragment::class.java, "showToastText",
                "showToastText(Ljava/lang/String;)V", 0
            )
        } else {
            FunctionReferenceImpl(
                1, fragment, CallbackFragment::class.java, "showUndoActionSnackbar",
                "showUndoActionSnackbar(Ljava/lang/String;)V", 0
            )
        }
    }

    /**
     * Derived from the same delegate as equals, so the two stay consistent.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
