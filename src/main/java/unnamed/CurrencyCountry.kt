package unnamed

/**
 * One row of the currency dialog: country code, country name and currency.
 */
data class CurrencyCountry(val code: String, val countryName: String, val currency: String)
