/*
 * Tests a value against the target sale: kind 0 compares Item ids, and any other kind compares the
 * package names of sales.
 */
package unnamed

import app.watchlist.model.ActiveSale

class MatchFilter(private val target: ActiveSale, private val kind: Int) :
    (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        when (kind) {
            0 -> return (value as Item).id == target.id
            else -> return (value as ActiveSale).packageName == target.packageName
        }
    }
}
