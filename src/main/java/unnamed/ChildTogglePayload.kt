package unnamed

/**
 * Change payload of a group's app row whose last-in-group flag changed; refreshContent says its
 * sale changed too (SaleListAdapter animates the row's corner and margin and rebinds it).
 */
data class ChildTogglePayload(@JvmField val expanded: Boolean, @JvmField val refreshContent: Boolean)
