/*
 * Wraps one value: equality and hash follow that value, and toString shows a Closed value by its
 * own text and any other as Value(...).
 */
package unnamed

class ValueResult(val value: Any?) {

    override fun equals(other: Any?): Boolean {
        return other is ValueResult && value == other.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return if (value is Closed)
            value.toString()
        else "Value($value)"
    }

    companion object {
        val factory: ValueResultFactory = ValueResultFactory()
    }
}
