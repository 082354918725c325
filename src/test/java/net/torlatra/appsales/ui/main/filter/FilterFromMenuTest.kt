/*
 * Robolectric tests open the filter bottom sheet from the toolbar filter item of MainActivity and
 * change settings on its pages. Each test then hides the sheet and checks both what the repository
 * stored and that the reloaded list no longer shows the affected app, "Dungeon Quest". Every test
 * gets a backend server on port 8765 and an activity set up before it, and tearDown closes both
 * afterwards. tapFilter waits for the list to load before pressing the menu item and returns the
 * newest dialog. The tests then drive the sheet's pages and hide it through its
 * BottomSheetBehavior, and finally poll rowNames until the list has rows again without that app.
 */
package net.torlatra.appsales.ui.main.filter

import net.torlatra.appsales.findIn
import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterBottomSheetDialog
import app.filter.FilterType
import backend.BackendServer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import io.reactivex.schedulers.Schedulers

/** The filter item of the highlights tab's toolbar, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FilterFromMenuTest {
    private lateinit var server: BackendServer
    /**
     * The controller is built in setUp and closed in tearDown, before the server stops.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.close()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun list() = controller.get().findViewById<RecyclerView>(R.id.rv_itemlist)!!

    private fun rowNames(): List<String> {
        val list = list()
        // A layout pass runs first, so childCount counts the rows the list can currently show.
        layOut(list, 20000)
        // Rows without a tv_name view are skipped, and so are rows whose name text is null.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }
    }

    private fun tapFilter(): FilterBottomSheetDialog {
        // The adapter must hold more than one item before the sheet is opened.
        idleUntil { (list().adapter?.itemCount ?: 0) > 1 }
        val item = controller.get().binding.toolbar.menu.findItem(R.id.action_filter)!!
        assertTrue(item.isVisible)
        // performIdentifierAction runs the item's action the way a tap would. After idling, the
        // sheet is the newest dialog that ShadowDialog recorded.
        controller.get().binding.toolbar.menu.performIdentifierAction(R.id.action_filter, 0)
        idle()
        return ShadowDialog.getLatestDialog() as FilterBottomSheetDialog
    }

    @Test
    fun theFilterItemOpensTheSheetForTheHighlightsList() {
        val sheet = tapFilter()
        assertTrue(sheet.isShowing)
        assertEquals(FilterType.HIGHLIGHTS, sheet.viewModel.filterType)
        // The sheet for the highlights list has four pages.
        assertEquals(4, sheet.binding!!.viewPager.adapter!!.count)
    }

    @Test
    fun aDeveloperAddedInTheSheetIsSavedOnHidingAndTheListReloadsWithoutTheirApps() {
        idleUntil { rowNames().contains("Dungeon Quest") }
        assertTrue(rowNames().contains("Dungeon Quest"))
        val sheet = tapFilter()
        // Page 3's button opens an AlertDialog with a text field, into which the developer name is
        // typed.
        sheet.binding!!.viewPager.currentItem = 3
        idle()
        sheet.binding!!.button.performClick()
        idle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        // findIn finds the EditText within the dialog's window view tree.
        findIn<EditText>(input.window!!.decorView)!!.setText("Knight Labs")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // The sheet is hidden by setting its behaviour's state to hidden, and the wait below
        // expects the list to reload afterwards.
        BottomSheetBehavior.from(sheet.findViewById<View>(R.id.design_bottom_sheet)!!).state = BottomSheetBehavior.STATE_HIDDEN
        idleUntil { !sheet.isShowing && rowNames().isNotEmpty() && !rowNames().contains("Dungeon Quest") }

        assertFalse(sheet.isShowing)
        // The query runs with subscribeOn(Schedulers.io()) and is read with blockingGet, so it
        // does not run on the main thread.
        assertTrue(sheet.viewModel.repository.getDeveloperBlacklist(FilterType.HIGHLIGHTS).subscribeOn(Schedulers.io()).blockingGet().contains("Knight Labs"))
        val names = rowNames()
        assertTrue(names.isNotEmpty())
        assertFalse(names.contains("Dungeon Quest"))
    }

    private fun hide(sheet: FilterBottomSheetDialog) {
        BottomSheetBehavior.from(sheet.findViewById<View>(R.id.design_bottom_sheet)!!).state = BottomSheetBehavior.STATE_HIDDEN
    }

    // Job: the basic page. Switching the in-app-purchase chip off is saved and the reload leaves such apps out.
    @Test
    fun theBasicPagesIapChipHidesAppsWithInAppPurchases() {
        idleUntil { rowNames().contains("Dungeon Quest") }
        val sheet = tapFilter()
        sheet.binding!!.viewPager.currentItem = 0
        idle()
        // Page 0 holds the cp_iap chip. One click is expected to leave hideAppsWithIap set to true
        // in the saved settings.
        sheet.findViewById<com.google.android.material.chip.Chip>(R.id.cp_iap)!!.performClick()
        hide(sheet)
        idleUntil { !sheet.isShowing && rowNames().isNotEmpty() && !rowNames().contains("Dungeon Quest") }

        assertTrue(sheet.viewModel.repository.sharedPrefs.loadSettings().hideAppsWithIap)
        assertTrue(rowNames().isNotEmpty())
        assertFalse(rowNames().contains("Dungeon Quest"))
    }

    // Job: the categories page. Its chips carry the category names; switching one off hides that category's apps
    // and takes it off the push categories.
    @Test
    fun aCategorySwitchedOffOnTheCategoriesPageHidesItsApps() {
        // The push categories are seeded with 103 and 7, so the test can check that switching 103
        // off leaves only 7.
        controller.get().viewModel.repository.sharedPrefs.prefs.putString("push_categories", "103,7")
        idleUntil { rowNames().contains("Dungeon Quest") }
        val sheet = tapFilter()
        sheet.binding!!.viewPager.currentItem = 1
        idle()
        val grid = sheet.findViewById<RecyclerView>(R.id.rv_categories)!!
        layOut(grid, 20000)
        // The chip is picked by its text, which must equal the category_103 string; first throws
        // if no laid-out chip matches.
        val chip = (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<com.google.android.material.chip.Chip>(R.id.chip) }
            .first { it.text.toString() == controller.get().getString(R.string.category_103) }
        chip.performClick()
        hide(sheet)
        idleUntil { !sheet.isShowing && rowNames().isNotEmpty() && !rowNames().contains("Dungeon Quest") }

        assertTrue(sheet.viewModel.repository.getHiddenCategories().contains(103L))
        assertEquals(listOf(7L), sheet.viewModel.repository.pushCategoryIds)
        assertTrue(rowNames().isNotEmpty())
        assertFalse(rowNames().contains("Dungeon Quest"))
    }

    // Shared filter: the active-sales sheet opens compact, and a category switched off there is the one the lists share.
    @Test
    fun withTheSharedFilterTheActiveSalesSheetIsCompactAndSavesTheSharedCategories() {
        val repository = controller.get().viewModel.repository
        // With shared_filter on, the sheet opened from active sales has three pages, and the first
        // is titled filter_tab_1.
        repository.sharedPrefs.prefs.putBoolean("shared_filter", true)
        controller.get().binding.bottomNavigationView.selectedItemId = R.id.navigation_active_sales
        idle()
        val sheet = tapFilter()
        assertEquals(FilterType.ACTIVE_SALES, sheet.viewModel.filterType)
        assertEquals(3, sheet.binding!!.viewPager.adapter!!.count)
        assertEquals(controller.get().getString(R.string.filter_tab_1), sheet.binding!!.viewPager.adapter!!.getPageTitle(0).toString())
        val grid = sheet.findViewById<RecyclerView>(R.id.rv_categories)!!
        layOut(grid, 20000)
        (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<com.google.android.material.chip.Chip>(R.id.chip) }
            .first { it.text.toString() == controller.get().getString(R.string.category_103) }.performClick()
        hide(sheet)
        idleUntil { !sheet.isShowing }

        // The category switched off on the active-sales sheet appears in getHiddenCategories, the
        // same set the categories-page test reads for the highlights list.
        assertTrue(repository.getHiddenCategories().contains(103L))
    }
}
