package util.text

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.SpannedString

fun getFormattedText(context: Context, resId: Int, vararg formatArgs: Any?): Spanned {
    // getText(...) will preserve HTML markup in a CharSequence with formatting spans
    val formatted = context.getText(resId)
    // Html.toHtml needs a Spanned, so the styled resource text is wrapped first.
    val cs = SpannedString(formatted)
    val html: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.toHtml(cs, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.toHtml(cs)
    }
    // Formatting the HTML string keeps the resource's spans, but arguments containing markup are
    // parsed as HTML too.
    val f = String.format(html, *formatArgs)
    val retVal= if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(f, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(f)
    }
    return retVal
}

/**
 * The module instance that the singleton component is built with; it provides nothing itself.
 */
class HtmlFormatter
