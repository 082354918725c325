/*
 * Robolectric tests of the filter bottom sheet for the highlights list, run against a local
 * backend on port 8765 that starts before and stops after every test. Each test opens a sheet on a
 * themed plain activity, turns the pager to a page, drives a view or the add button, and drains
 * the main looper. It then checks the views, the view model and the repository.
 */
package app.filter

import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.findIn
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.sales2.SalesRepository
import backend.BackendServer
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FilterBottomSheetDialogTest {
    private lateinit var server: BackendServer
    private lateinit var repository: SalesRepository
    private lateinit var viewModel: FilterDialogViewModel
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
        val ctx: Application = RuntimeEnvironment.getApplication()
        repository = (ctx as AppSalesApplication).repository
        // Built as ViewModelMapImpl builds it.
        viewModel = FilterDialogViewModel(ctx, repository, FirebaseAnalytics.getInstance(ctx))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs all main-thread work queued so far; shown dialogs, page changes and clicks take effect
     * only after it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): FilterBottomSheetDialog =
        FilterBottomSheetDialog(activity, FilterType.HIGHLIGHTS, false, viewModel, 0)
            .also { it.setOwnerActivity(activity); it.show(); idle() }

    /**
     * Gathers the text of every TextView under a view, depth first, so a message can be found
     * anywhere in the sheet.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anAddedKeywordIsSavedOnDismissAndTheReloadLeavesItsAppsOut() {
        // A word of at least three letters from the first highlighted sale's name, upper-cased;
        // first throws if no word is that long.
        val word = repository.getHighlights(-1L).blockingGet().activeSales.first().name
            .split(" ").first { it.length >= 3 }.uppercase(Locale.ROOT)
        var reloads = 0
        // Counts clearEvent emissions as list reloads; observeForever needs no lifecycle owner.
        viewModel.clearEvent.observeForever { reloads++ }

        val dialog = open()
        // Page 2 is the keyword page, where the button adds a keyword.
        dialog.binding!!.viewPager.currentItem = 2
        idle()
        dialog.binding!!.button.performClick()
        idle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        val editText = findIn<android.widget.EditText>(input.window!!.decorView)!!
        // Typed in lower case, while the repository check below looks for the upper-case word.
        editText.setText(word.lowercase(Locale.ROOT))
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        dialog.dismiss()
        idle()

        // Dismissing the sheet saves the filter and emits exactly one reload.
        assertEquals(1, reloads)
        assertTrue(repository.getKeywordFilterFor(FilterType.HIGHLIGHTS).contains(word))
        val reloaded = repository.getHighlights(-1L).blockingGet().activeSales
        // The non-empty check keeps the none check below from passing on an empty list.
        assertTrue(reloaded.isNotEmpty())
        assertTrue(reloaded.none { it.name.uppercase(Locale.ENGLISH).contains(word) })
    }

    @Test
    fun aMinimumRatingOpensAgainOnItsOwnStep() {
        val first = open()
        first.findViewById<android.widget.SeekBar>(R.id.sb_rating)!!.progress = 3
        first.dismiss()
        idle()
        val again = open()
        // Both the reopened seek bar and the view model's setting must reflect the choice made
        // before dismissing.
        assertEquals(3, again.findViewById<android.widget.SeekBar>(R.id.sb_rating)!!.progress)
        assertEquals(3.8, viewModel.filterSettings!!.minRating, 1e-9)
    }

    @Test
    fun theKeywordLimitShowsItsMessageAndOpensNoInput() {
        // Fifty saved keywords reach the limit, so the add button must show a message instead of
        // an input.
        repository.saveKeywordFilter(FilterType.HIGHLIGHTS, (1..50).map { "KEY$it" }.toHashSet())
        val dialog = open()
        dialog.binding!!.viewPager.currentItem = 2
        idle()
        dialog.binding!!.button.performClick()
        idle()

        val message = activity.getString(R.string.toast_keyword_limit_reached)
        assertTrue(texts(dialog.window!!.decorView).contains(message))
        // The sheet is still the newest dialog, so no input dialog opened.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun theDeveloperLimitShowsItsMessageAndOpensNoInput() {
        // The sync runs on the io scheduler and blocks until 10000 developers are stored.
        repository.syncDeveloperBlacklist(FilterType.HIGHLIGHTS, (1..10000).map { "Developer $it" }.toHashSet())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        val dialog = open()
        dialog.binding!!.viewPager.currentItem = 3
        // The page loads the list asynchronously, so the test waits until all 10000 names are
        // pending before clicking.
        net.torlatra.appsales.idleUntil { viewModel.pendingKeywords.size == 10000 }
        dialog.binding!!.button.performClick()
        idle()

        val message = activity.getString(R.string.toast_dev_blacklist_limit_reached_premium)
        assertTrue(texts(dialog.window!!.decorView).contains(message))
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun aKeywordAlreadyInTheFilterInOtherLettersAddsNoSecondChip() {
        repository.saveKeywordFilter(FilterType.HIGHLIGHTS, hashSetOf("CHESS"))
        val dialog = open()
        dialog.binding!!.viewPager.currentItem = 2
        idle()
        val page = dialog.binding!!.viewPager.findViewById<app.filter.ui.KeywordFilterView>(R.id.view_filter_page_keywords)!!
        assertEquals(1, page.binding.chipGroupKeywords.childCount)
        dialog.binding!!.button.performClick()
        idle()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        // The same word in lower case, which must be matched against the stored CHESS.
        findIn<android.widget.EditText>(input.window!!.decorView)!!.setText("chess")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(1, page.binding.chipGroupKeywords.childCount)
        // Still one chip and an unchanged keyword set, so the match ignored letter case.
        assertEquals(setOf("CHESS"), viewModel.requireKeywords())
    }

    @Test
    fun aTapOnAKeywordChipsCloseIconRemovesTheKeyword() {
        repository.saveKeywordFilter(FilterType.HIGHLIGHTS, hashSetOf("CHESS", "PUZZLE"))
        val dialog = open()
        dialog.binding!!.viewPager.currentItem = 2
        idle()
        val group = dialog.binding!!.viewPager.findViewById<app.filter.ui.KeywordFilterView>(R.id.view_filter_page_keywords)!!.binding.chipGroupKeywords
        // Chips show keywords in lower case, though they are saved upper-cased.
        val chip = (0 until group.childCount).map { group.getChildAt(it) as Chip }.first { it.text.toString() == "chess" }
        // The close icon shows; the chip hands a tap on it to performCloseIconClick.
        assertTrue(chip.isCloseIconVisible)
        chip.performCloseIconClick()
        idle()

        // Only the other chip remains, and the view model drops the removed keyword.
        assertEquals(listOf("puzzle"), (0 until group.childCount).map { (group.getChildAt(it) as Chip).text.toString() })
        assertEquals(setOf("PUZZLE"), viewModel.requireKeywords())
    }
}
