package unnamed

/**
 * The premium subscription products: monthly and yearly.
 */
object Markers {
    @JvmField
    val premiumSkus = listOf("as_premium_monthly", "as_premium_yearly")
}
