package unnamed

/** Matches list rows against [value]; kind 2 matches the children of the group card with that id. */
class LongMatchPredicate(val value: Long, val kind: Int) : (Item) -> Boolean {
    override fun invoke(item: Item): Boolean = item.groupId == value
}
