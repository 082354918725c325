/*
 * Holds a drawer helper, a dialog helper and shared top-level values. resolveColor reads a color
 * from the dialog's theme, with a fallback that is computed only when needed.
 * selectStickyFooterItem finds the item view behind a footer position and hands it to the drawer
 * library's footer click handler. The remaining declarations are an attribute array, two marker
 * Symbols and three mutable ConfigHandle slots that start as null.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.ui.adapters

import android.widget.LinearLayout
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.afollestad.materialdialogs.MaterialDialog
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem as DrawerItem
import com.mikepenz.materialdrawer.util.onFooterDrawerItemClick
import kotlinx.coroutines.internal.Symbol
import net.torlatra.appsales.R
import gdpr.ConfigHandle

private typealias IntProvider = () -> Int

/**
 * When attr is given and the theme color is 0 (unset or transparent), fallback is used if present.
 * Without attr, the result is the fallback's value, or 0 if there is no fallback.
 */
fun MaterialDialog.resolveColor(
    attr: Int? = null,
    fallback: IntProvider? = null
): Int {
    return if (attr != null) {
        val ta = windowContext.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            val colorFromAttr = ta.getColor(0, 0)
            if (colorFromAttr == 0 && fallback != null) {
                fallback()
            } else {
                colorFromAttr
            }
        } finally {
            // The TypedArray is recycled even when getColor or the fallback throws.
            ta.recycle()
        }
    } else {
        fallback?.invoke() ?: 0
    }
}

fun selectStickyFooterItem(
    view: MaterialDrawerSliderView,
        position: Int,
    fireOnClick: Boolean?
) {

    // A negative position, or a footer that is missing or not a LinearLayout, is ignored without
    // notice.
    if (position > -1 && view.stickyFooterView != null && view.stickyFooterView is LinearLayout) {
        val footer =  view.stickyFooterView as LinearLayout

        // The divider occupies the first child of the footer.
        val adjustedPosition = if (view.stickyFooterDivider) position + 1 else position

        // Example: position 2 with a divider becomes child 3, which needs at least four children,
        // or nothing happens.
        if (footer.childCount > adjustedPosition && adjustedPosition >= 0) {
            // A child that has no drawer item tag makes this cast throw.
            val drawerItem = footer.getChildAt(adjustedPosition).getTag(R.id.material_drawer_item) as DrawerItem<*>
           onFooterDrawerItemClick(
               view,
                drawerItem, footer.getChildAt(adjustedPosition), fireOnClick
            )
        }
    }
}

@JvmField
val blurOverlayAttrs = intArrayOf(R.attr.blurOverlayColor)

@JvmField
val removedTaskMarker = Symbol("REMOVED_TASK")
@JvmField
val closedEmptyMarker = Symbol("CLOSED_EMPTY")


@JvmField
var primaryConfigHandle: ConfigHandle? = null

@JvmField
var secondaryConfigHandle: ConfigHandle? = null

@JvmField
var tertiaryConfigHandle: ConfigHandle? = null
