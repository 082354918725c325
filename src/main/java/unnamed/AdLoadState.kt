package unnamed

/** Load state of the native ads held by [NativeAdRotator]. */
enum class AdLoadState {
    NOT_LOADED,
    LOADING,
    LOADED,
}
