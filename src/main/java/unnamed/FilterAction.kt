/*
 * Pairs an integer type with a mutable value set. The one-argument constructor starts the set
 * empty, and equality includes the set contents.
 */
package unnamed

data class FilterAction(val type: Int, val values: HashSet<Any>) {
    constructor(type: Int) : this(type, HashSet())
}
