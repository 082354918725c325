package unnamed

/**
 * Change payload of a group card whose expanded flag changed; refreshContent says the group's sale
 * changed too (SaleListAdapter animates the card and rebinds its texts and icons).
 */
data class TogglePayload(@JvmField val expanded: Boolean, @JvmField val refreshContent: Boolean)
