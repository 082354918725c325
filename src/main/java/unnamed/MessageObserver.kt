package unnamed

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.R

/**
 * An eventTrigger of 0 shows a toast and any other value shows a snackbar with an undo action. The
 * fragment must be attached to a BaseActivity.
 */
class MessageObserver(
    @JvmField val fragment: CallbackFragment,
    @JvmField val eventTrigger: Int
) : Observer<String>, FunctionAdapter {
    override fun onChanged(message: String) {
        if (eventTrigger == 0) {
            // This throws if the fragment is detached when the message arrives.
            val activity = fragment.activity!!
            (activity as BaseActivity).showToast(message)
        } else {
            val activity = fragment.activity!!
            val baseActivity = activity as BaseActivity
            // The same FragmentAction instance goes to both the action click and the dismiss
            // callback.
            val undoAction = FragmentAction(fragment, 0)
            val snackbar = Snackbar.i(baseActivity.getSnackbarParent(), message)
            val actionListener = ActionClickListener(undoAction, 1)
            val actionText = snackbar.h.getText(R.string.snackbar_app_dismissed_action)
            val snackbarLayout = snackbar.i
            val actionView = (snackbarLayout.getChildAt(0) as SnackbarContentLayout).actionView
            // The action button shows only when the string resource is non-empty. Otherwise the
            // button is hidden and its listener is cleared.
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.E = true
                actionView.visibility = View.VISIBLE
                actionView.text = actionText
                actionView.setOnClickListener(SnackbarActionClick(5, snackbar, actionListener))
            } else {
                actionView.visibility = View.GONE
                actionView.setOnClickListener(null)
                snackbar.E = false
            }
            val dismissCallback = DismissCallback(undoAction)
            var callbacks = snackbar.u
            // The callback list is created lazily before the first add.
            if (callbacks == null) {
                callbacks = ArrayList()
                snackbar.u = callbacks
            }
            callbacks.add(dismissCallback)
            snackbar.f(baseActivity.getSnackbarAnchor())
            val layoutParams = snackbarLayout.layoutParams!!
            (layoutParams as CoordinatorLayout.LayoutParams).insetEdge = Gravity.BOTTOM
            snackbar.j()
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return if (eventTrigger == 0) {
            // The toast reference is owned by BaseFragment and the snackbar reference by
            // CallbackFragment. The owner class takes part in equality.
            FunctionReferenceImpl(
                1, fragment, BaseFragment::class.java, "showToastText",
                "showToastText(Ljava/lang/String;)V", 0
            )
        } else {
            FunctionReferenceImpl(
                1, fragment, CallbackFragment::class.java, "showUndoActionSnackbar",
                "showUndoActionSnackbar(Ljava/lang/String;)V", 0
            )
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
