/*
 * Base for filter sheet pages; isScrolled reports whether the page has left its top.
 */
package app.filter.ui

import android.content.Context
import android.widget.FrameLayout

abstract class FilterPageView(context: Context): FrameLayout(context) {

    abstract fun isScrolled(): Boolean
}
