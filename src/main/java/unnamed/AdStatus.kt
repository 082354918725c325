package unnamed

/**
 * Outcome of inserting native ads into a sales page; its ordinal is logged with sale_list_loaded.
 */
enum class AdStatus {
    NOT_LOADED,
    NOT_LOADED_PREMIUM,
    NOT_LOADED_LIST_SIZE,
    LOADED
}
