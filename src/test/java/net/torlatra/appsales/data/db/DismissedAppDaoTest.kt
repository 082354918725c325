/*
 * Exercises the dismissed-apps DAO on the same singleton AppDatabase the app builds. The test
 * empties every table, inserts one row, and checks that filterDismissedNames returns only the
 * stored names from a list of candidates. It then deletes by package name and expects the single
 * lookup to find nothing. Every call is subscribed on the io scheduler and blocked on, so database
 * work runs off the test thread.
 */
package net.torlatra.appsales.data.db

import org.robolectric.RuntimeEnvironment
import app.cache.db.DismissedAppEntity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DismissedAppDaoTest {

    @Test
    fun dismissedAppsRoundTripThroughTheDatabaseAsAppComponentBuildsIt() {
        val database = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        // The database instance outlives a test in this JVM: start from empty tables.
        io.reactivex.Completable.fromAction { database.clearAllTables() }.subscribeOn(Schedulers.io()).blockingAwait()
        val dao = database.dismissedAppDao()
        dao.insert(DismissedAppEntity(0, "com.example.a", "A", "Dev", null, 1L))
            .subscribeOn(Schedulers.io()).blockingAwait()

        // Only names already stored come back from the IN(...) query.
        val stored = dao.filterDismissedNames(listOf("com.example.a", "com.example.b"))
            .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(listOf("com.example.a"), stored)

        // The list overload removes the row that the single-name lookup then no longer finds.
        dao.deleteByPackageNames(listOf("com.example.a")).subscribeOn(Schedulers.io()).blockingAwait()
        assertNull(dao.getByPackageName("com.example.a").subscribeOn(Schedulers.io()).blockingGet())
    }
}
