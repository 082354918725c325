/*
 * Nests three values as ((t1, t2), t3) for a three-way combine.
 */
package unnamed

val combiner: (Any?, Any?, Any?) -> Any? = { t1, t2, t3 ->
    val pair = Pair(t1, t2)
    pair to t3
}
