/*
 * Click span that hands the wrapped URLSpan's url to an optional callback; a null callback does
 * nothing.
 */
package whatsnew

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

class UrlClickSpan(
    private val urlCallback: ((String) -> Unit)?,
    private val span: URLSpan
) : ClickableSpan() {

    override fun onClick(widget: View) {
        this.urlCallback?.invoke(this.span.url)
    }
}
