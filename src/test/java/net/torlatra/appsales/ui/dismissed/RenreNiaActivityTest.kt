package net.torlatra.appsales.ui.dismissed

import net.torlatra.appsales.layOut
import net.torlatra.appsales.idleUntil
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.db.DismissedAppEntity
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.data.db.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RenreNiaActivityTest {

    @Test
    fun anAppDismissedInASalesListShowsHereAndRestoringItRemovesIt() {
        val database = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        // One database for the whole run: start from empty tables.
        io.reactivex.Completable.fromAction { database.clearAllTables() }.subscribeOn(Schedulers.io()).blockingAwait()
        // Dismissed as the sales list's dismissItem stores it.
        database.dismissedAppDao().insert(
            DismissedAppEntity(0, "com.example.dungeonquest", "Dungeon Quest", "Knight Labs", null, System.currentTimeMillis())
        ).subscribeOn(Schedulers.io()).blockingAwait()

        val activity = Robolectric.buildActivity(RenreNiaActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_dismissed_apps)!!
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        layOut(list)
        assertEquals("Dungeon Quest", list.getChildAt(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())

        list.getChildAt(0).findViewById<View>(R.id.bt_restore)!!.performClick()
        idleUntil { list.adapter!!.itemCount == 0 }

        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(RenreNiaViewModel.LoadState.EMPTY, activity.viewModel.state.value)
        assertNull(database.dismissedAppDao().getByPackageName("com.example.dungeonquest").subscribeOn(Schedulers.io()).blockingGet())
    }
}
