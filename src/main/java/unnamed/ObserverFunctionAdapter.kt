/*
 * Adapts an observer to one of three BaseAppActivity reactions, chosen by type. Type 0 passes a
 * String to showToastText, and type 1 shows a short system Toast. Any other type takes a Boolean
 * and either shows login-change progress or dismisses the open login-change dialog.
 * getFunctionDelegate gives a bound reference to the matching activity method, and equals and
 * hashCode rest only on that reference. Two adapters built for the same activity and type
 * therefore compare equal, so an observer registration can be matched by value.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class ObserverFunctionAdapter (
        val owner: BaseAppActivity,
        val type: Int
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // A null or non-String value makes this cast throw.
                owner.showToastText(t as String)
            }
            1 -> {
                Toast.makeText(owner, t as String, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // A null or non-Boolean value makes this cast throw.
                if (t as Boolean) {
                    BaseAppActivity.showLoginChangeProgress(owner)
                } else {
                    val dialog = owner.loginChangeDialog
                    // The dialog is dismissed only when it exists and is currently showing.
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (type) {
            0 -> FunctionReferenceImpl(1, owner, BaseAppActivity::class.java, "showToastText",
                    "showToastText(Ljava/lang/String;)V", 0)
            1 -> FunctionReferenceImpl(1, owner, BaseAppActivity::class.java, "showSystemToastText",
                    "showSystemToastText(Ljava/lang/String;)V", 0)
            else -> FunctionReferenceImpl(1, owner, BaseAppActivity::class.java, "renderLoginChangeInProgress",
                    "renderLoginChangeInProgress(Z)V", 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (type) {
            0 -> {
                // All three branches use the same test, because the delegate already reflects the
                // type.
                other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            }
            1 -> {
                other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            }
            else -> {
                other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            }
        }
    }

    override fun hashCode(): Int {
        when (type) {
            0 -> {
                return getFunctionDelegate().hashCode()
            }
            1 -> {
                return getFunctionDelegate().hashCode()
            }
            else -> return getFunctionDelegate().hashCode()
        }
    }
}
