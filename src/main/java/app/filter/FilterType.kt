package app.filter

/**
 * The three sale lists. The ordinal is stored in devblacklist.filterType.
 */
enum class FilterType {
    HIGHLIGHTS,
    NOW_FREE,
    ACTIVE_SALES
}
