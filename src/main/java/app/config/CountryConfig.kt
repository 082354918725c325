package app.config

object CountryConfig {
    /**
     * Countries the backend serves, "us" first.
     */
    @JvmField
    val SUPPORTED_COUNTRY_IDS = arrayOf(
        "us", "au", "at", "br", "ca", "fr", "de", "in", "it", "nl",
        "pl", "ru", "es", "se", "gb", "cz", "jp", "kr", "tw"
    )
}
