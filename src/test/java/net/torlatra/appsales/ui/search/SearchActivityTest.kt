package net.torlatra.appsales.ui.search

import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.layOut
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SearchActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(8765)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the search screen as the program does: the main screen's add-apps button. */
    private fun openSearch(): SearchActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen registers the client with the backend on start; the highlights show once it has.
        val highlights = main.findViewById<RecyclerView>(R.id.rv_itemlist)!!
        idleUntil { (highlights.adapter?.itemCount ?: 0) > 1 }
        main.binding.fab.performClick()
        val intent = shadowOf(main).nextStartedActivity!!
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // No FCM token arrives under Robolectric, so the client is registered as the program's token callback
        // (HomeCallbacks) would do; the backend answers searches only for a registered client.
        io.reactivex.Completable.fromAction { search.viewModel.repository.registerClient("fcm-token").blockingGet() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        return search
    }

    private fun submit(activity: SearchActivity, query: String) {
        val field = activity.findViewById<EditText>(R.id.et_search_query)!!
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aQueryFromTheKeyboardListsTheBackendsMatchingApps() {
        val activity = openSearch()
        submit(activity, "knight labs")
        val list = activity.findViewById<RecyclerView>(R.id.rv_search_result)!!
        idleUntil { activity.viewModel.searchState.value == SearchViewModel.UiState.LOADED }
        layOut(list)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }.toSet()
        assertEquals(setOf("Pocket Chess Pro", "Dungeon Quest"), names)
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun aTwoLetterQueryShowsTheToastAndListsNothing() {
        val activity = openSearch()
        submit(activity, "ab")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_min_char_count, 3), ShadowToast.getTextOfLatestToast())
        assertEquals(SearchViewModel.UiState.IDLE, activity.viewModel.searchState.value)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_search_result)!!.adapter!!.itemCount)
    }
}
