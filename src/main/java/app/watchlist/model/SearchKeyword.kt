/*
 * Pairs a string resource id and a keyword, both reassignable; logName is fixed.
 */
package app.watchlist.model

import androidx.annotation.StringRes

class SearchKeyword(
    @StringRes var stringResId: Int,
    var keyword: String,
    val logName: String,
)
