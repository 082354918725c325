/*
 * Checks two row rules without a server: CurrencyFormats' price and percent-change text, and the
 * change payloads that ListDiffCallback2 reports for a group's expanded flag and a child's
 * last-in-group flag. sale builds an ActiveSale whose ids and package come from one number, so two
 * rows differ only where a test sets them.
 */
package net.torlatra.appsales.ui.main.sales

import app.watchlist.model.ActiveSale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ChildTogglePayload
import unnamed.CurrencyFormats
import unnamed.Item
import unnamed.ListDiffCallback2
import unnamed.TogglePayload
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SaleRowRulesTest {

    private fun sale(id: Long, name: String) = ActiveSale(
        id, id, "com.example.$id", name, "Dev", null, 0L, 100, 4.2, false, false, 3,
        0.99, 1.99, "us", "", 200, 0, "now", 0
    )

    @Test
    fun priceOfZeroShowsTheFreeLabelAndChangesArePercentages() {
        // The default locale is set to US so the "Free" text and the percent format are fixed.
        Locale.setDefault(Locale.US)
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Free", CurrencyFormats.formatPrice(context, 0.0, "us"))
        // 3 against an old 4 is (3 − 4) / 4 = −25%; 6 against 4 below is (6 − 4) / 4 = +50%.
        assertEquals("-25%", CurrencyFormats.formatChangePercent(3.0, 4.0))
        // A rise gets a plus sign; a negative old price gives no text.
        assertEquals("+50%", CurrencyFormats.formatChangePercent(6.0, 4.0))
        assertEquals("", CurrencyFormats.formatChangePercent(1.0, -1.0))
    }

    @Test
    fun rowDiffAnimatesGroupExpansionAndLastChildChanges() {
        val group = Item(1, 10L, sale(10L, "Group"))
        val child = Item(2, 11L, sale(11L, "App"), groupId = 10L)
        val old = arrayListOf(group, child)

        val expanded = ListDiffCallback2(old, arrayListOf(group.copy(expanded = true), child))
        // Flipping only the group's expanded flag gives TogglePayload(true, false).
        assertEquals(TogglePayload(true, false), expanded.getChangePayload(0, 0))

        val last = ListDiffCallback2(old, arrayListOf(group, child.copy(lastInGroup = true, sale = sale(11L, "App 2"))))
        // Setting lastInGroup on the child and changing its sale gives ChildTogglePayload(true,
        // true).
        assertEquals(ChildTogglePayload(true, true), last.getChangePayload(1, 1))

        // Same flags: no payload, so the row is rebound in full.
        assertNull(ListDiffCallback2(old, old).getChangePayload(1, 1))
    }
}
