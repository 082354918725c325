package unnamed

/**
 * State of a sales list screen. The list fragments branch on the ordinal (HighlightsObserver), so
 * the order is LOADING, LOADED, ERROR, EMPTY.
 */
enum class LoadState {
    LOADING,
    LOADED,
    ERROR,
    EMPTY
}
