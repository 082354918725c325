/*
 * Suspends a coroutine for a set time through the context's Delay, throws the UCS-4 endianness
 * error, and enables or disables a dialog's positive button from its input length. The file-level
 * suppressions let delayer reach the internal DefaultDelay.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.ui.input

import app.ui.actions.setPositiveEnabled
import app.ui.dialog.MaterialDialog
import java.io.CharConversionException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine sc@ { cont ->
        // if timeMillis == Long.MAX_VALUE then just wait forever like awaitCancellation, don't schedule.
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delayer.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Uses the dispatcher's own Delay when its interceptor implements one, and DefaultDelay otherwise.
 */
private val CoroutineContext.delayer: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay

@Throws(CharConversionException::class)
fun throwUnsupportedEndianness(endianness: String?): Unit =
    throw CharConversionException("Unsupported UCS-4 endianness ($endianness) detected")

// Enables the positive button only while the text fits the counter's maximum length.
fun updateCounter(layout: MaterialDialog, callback: Boolean) {
    val editText = editText(layout)
    val text: CharSequence? = editText.getText()
    val length = if (text != null) text.length else 0
    // When callback is false and the text is empty, the button is left as it is.
    if (!callback && length == 0) {
        return
    }
    val textInputLayout = inputLayout(layout)
    val counterMaxLength = textInputLayout.getCounterMaxLength()
    // A maximum of 0 or less means no limit. With a maximum of 10, a length of 12 disables the
    // button and a length of 10 enables it.
    if (counterMaxLength > 0) {
        setPositiveEnabled(layout, length <= counterMaxLength)
    }
}
