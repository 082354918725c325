package unnamed

/**
 * State of one list row handed with its position to SwitchFunction2 cases 2 and 3; those cases
 * read no member of it.
 */
class ItemState
