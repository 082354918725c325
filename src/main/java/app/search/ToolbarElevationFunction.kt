/*
 * A one-argument callable bound to a SearchActivity; invoking it casts the argument to Boolean for
 * enableToolbarElevation, so any other argument throws ClassCastException.
 */
package app.search

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.search.SearchActivity

class ToolbarElevationFunction(activity: Any?) : FunctionReferenceImpl(
    1, activity,
    SearchActivity::class.java,
    "enableToolbarElevation",
    "enableToolbarElevation(Z)V",
    0
), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        (receiver as SearchActivity).enableToolbarElevation(p1 as Boolean)
    }
}
