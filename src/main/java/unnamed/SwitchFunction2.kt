/*
 * Implements a two-argument function whose behaviour is fixed by the opcode. Depending on the
 * opcode, it type-checks both arguments and returns the first argument, Unit, an equality result,
 * or the first argument after removing matching active sales.
 */
package unnamed

class SwitchFunction2(@JvmField val opcode: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Any opcode not listed, including negative values, throws IllegalArgumentException.
     */
    override fun invoke(`this`: Any?, other: Any?): Any? = when (opcode) {
        // Opcodes 0, 10, 11 and 17 only check that the second argument is a Boolean and return the
        // first unchanged; a wrong type throws ClassCastException.
        0 -> {
            val result = `this` as ActiveSalesResult
            other as Boolean
            result
        }
        // Opcodes 1, 2, 3 and 16 only type-check both arguments and return Unit.
        1 -> {
            `this` as Int
            other as Int
            Unit
        }
        2 -> {
            `this` as ItemState
            other as Int
            Unit
        }
        3 -> {
            `this` as ItemState
            other as Int
            Unit
        }
        // This comparison uses equals and is null-safe on both sides.
        9 -> `this` == other
        10 -> {
            val result = `this` as ActiveSalesResult
            other as Boolean
            result
        }
        11 -> {
            val result = `this` as ActiveSalesResult
            other as Boolean
            result
        }
        12 -> {
            val result = `this` as ActiveSalesResult
            val others = other as List<*>
            // Opcodes 12, 13 and 14 differ only in the predicate variant; the list is changed in
            // place, and an empty list skips removal.
            if (others.isNotEmpty()) {
                result.activeSales.removeAll(ListMatchPredicate(others, 0))
            }
            result
        }
        13 -> {
            val result = `this` as ActiveSalesResult
            val others = other as List<*>
            if (others.isNotEmpty()) {
                result.activeSales.removeAll(ListMatchPredicate(others, 4))
            }
            result
        }
        14 -> {
            val result = `this` as ActiveSalesResult
            val others = other as List<*>
            if (others.isNotEmpty()) {
                result.activeSales.removeAll(ListMatchPredicate(others, 3))
            }
            result
        }
        16 -> {
            `this` as ActiveSale
            other as Int
            Unit
        }
        17 -> {
            val result = `this` as api.results.FindAppsResult
            other as Boolean
            result
        }
        else -> throw IllegalArgumentException("opcode $opcode")
    }
}
