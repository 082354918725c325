package app.search

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.watchlist.model.SearchResultApp
import com.bumptech.glide.Glide
import net.torlatra.appsales.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SearchResultsAdapterTest {

    @Test
    fun appRowShowsTheAppAndReportsTapsLongPressesAndToggles() {
        val ctx = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(ctx)
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        val adapter = SearchResultsAdapter(recyclerView, Glide.with(ctx))
        val app = SearchResultApp("com.example.game", "Example Game", "Example Dev", 1234, null, true)
        adapter.items = arrayListOf(SearchResultListItem(SearchResultsAdapter.VIEW_TYPE_APP, app), SearchResultListItem(-1))
        val clicked = ArrayList<String>()
        adapter.onItemClick = { clicked.add("tap:" + it.packageName) }
        adapter.onItemLongClick = { clicked.add("long:" + it.packageName) }
        adapter.onWatchListToggleClick = { clicked.add("toggle:" + it.packageName) }
        recyclerView.adapter = adapter
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 1080, 1920)

        val holder = recyclerView.findViewHolderForAdapterPosition(0) as SearchResultsAdapter.AppViewHolder
        assertEquals("Example Game", holder.binding.nameView.text.toString())
        assertEquals("Example Dev", holder.binding.devNameView.text.toString())
        assertTrue(recyclerView.findViewHolderForAdapterPosition(1) is SearchResultsAdapter.LoadingViewHolder)
        assertEquals(
            "watched app shows the minus bookmark",
            R.drawable.ic_bookmark_minus,
            org.robolectric.Shadows.shadowOf(holder.binding.toggleView.drawable).createdFromResId
        )

        holder.binding.root.performClick()
        holder.binding.root.performLongClick()
        holder.binding.toggleView.performClick()
        assertEquals(listOf("tap:com.example.game", "long:com.example.game", "toggle:com.example.game"), clicked)
    }
}
