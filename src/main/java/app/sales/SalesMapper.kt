/*
 * Picks a channel implementation from a capacity and an overflow code, and turns a consent form
 * error's numeric code into a readable name, while the class answers the ActivitySearchBinding
 * calls with no-ops or fixed values. In createChannel every branch returns, so each call builds
 * exactly one channel. Only capacity -1 with an overflow code other than 1 throws.
 */
package app.sales

import android.content.Context
import android.graphics.Canvas
import android.text.format.DateUtils

import com.google.android.ump.FormError

import channels.AbstractChannel
import channels.ArrayChannel
import channels.Channel
import channels.ConflatedChannel
import channels.LinkedListChannel
import channels.RendezvousChannel

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse
import app.watchlist.model.ActiveSale
import api.results.GetActiveSalesResult

/** Mapper */
class SalesMapper : ActivitySearchBinding {
    /**
     * Ignores z and returns this same instance, so chained calls keep working on this object.
     */
    override fun setFlag(z: Boolean): ActivitySearchBinding {
        return this
    }

    override fun reset() {
    }

    /**
     * Draws nothing on the canvas and always reports true.
     */
    override fun drawContent(canvas: Canvas): Boolean {
        return true
    }

    override fun destroy() {
    }

    companion object {

        @JvmStatic
        fun <E> createChannel(capacity: Int, onBufferOverflow: Int) : AbstractChannel<E> {

            // Holds a flag in the -1 branch and a capacity in the -2 branch.
            val i2: Int
            if (capacity != -2) {
                if (capacity != -1) {
                    if (capacity != 0) {
                        if (capacity != Integer.MAX_VALUE) {
                            // Any other capacity lands here: capacity 1 with code 2 gives a
                            // conflated channel, while capacity 5 with code 2 gives
                            // ArrayChannel(5, 2).
                            return if (capacity == 1 && onBufferOverflow == 2)
                                ConflatedChannel(null)
                            else
                                ArrayChannel(capacity, onBufferOverflow, null)
                        }
                        // Capacity Integer.MAX_VALUE ignores the overflow code.
                        return LinkedListChannel<E>(null)
                    }
                    // For capacity 0, code 1 gives a rendezvous channel and any other code gives
                    // an array channel of size 1.
                    return if (onBufferOverflow == 1)
                        RendezvousChannel<E>(null)
                    else
                        ArrayChannel(1, onBufferOverflow, null)
                }
                if (onBufferOverflow != 1) i2 = 0 else i2 = 1

                if (i2 == 0) {
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString())
                }

                return ConflatedChannel(null)
            }
            // For capacity -2, code 1 takes the factory default capacity and any other code uses
            // size 1.
            if (onBufferOverflow == 1) {
                i2 = Channel.Factory.CHANNEL_DEFAULT_CAPACITY
            } else {
                i2 = 1
            }
            return ArrayChannel(i2, onBufferOverflow, null)
        }

        @JvmStatic
        fun com.google.android.ump.FormError.formatErrorCode(): String {
            // Codes 1 to 4 get names, and any other value, including 0 or a negative, gives
            // "UNKNOWN".
            return when (errorCode) {
                1 -> "INTERNAL_ERROR"
                2 -> "INTERNET_ERROR"
                3 -> "INVALID_OPERATION"
                4 -> "TIME_OUT"
                else -> "UNKNOWN"
            }
        }
    }
}
