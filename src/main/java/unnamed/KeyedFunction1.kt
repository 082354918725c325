/*
 * Binds one string key to one of thirty operations picked by caseIndex, so one class can stand in
 * for many single-argument lambdas. Most cases cast the argument to a connection, database or
 * other type and pass the key and that argument to a static helper. Three cases do their work
 * inline: matching an Item's status and package, reading one dismissedapp row, and deleting
 * watchlistnotification rows.
 */
package unnamed

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavControllerImpl
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkProgressDao_Impl
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.utils.StatusRunnable

/**
 * Single-argument function bound to a string; [caseIndex] selects which operation runs.
 */
class KeyedFunction1(
    val argument: String,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1 on the assumption that the caller paired caseIndex with the matching
     * argument type, and a mismatch throws ClassCastException. Any caseIndex outside 0..28,
     * negatives included, falls to the final branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.t(argument, p1 as SupportSQLiteDatabase)
            1 -> {
                // Case 1 is true only when status is 0, 1 or 2, details is non-null and its
                // packageName equals argument. For example, status 3 gives false whatever the
                // package.
                val item = p1 as Item
                val details = item.details
                listOf(0, 1, 2).contains(item.status) && details != null && details.packageName == argument
            }
            2 -> DependencyDao_Impl.d(argument, p1 as SQLiteConnection)
            3 -> DependencyDao_Impl.e(argument, p1 as SQLiteConnection)
            4 -> DependencyDao_Impl.b(argument, p1 as SQLiteConnection)
            5 -> DependencyDao_Impl.a(argument, p1 as SQLiteConnection)
            6 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM dismissedapp WHERE packageName =?")
                try {
                    // The key is bound to the single placeholder at index 1 rather than placed
                    // into the SQL text.
                    statement.bindText(1, argument)
                    // Column indexes are resolved by name before stepping, so a missing column
                    // throws even when no row matches.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val packageNameIndex = getColumnIndexOrThrow(statement, "packageName")
                    val nameIndex = getColumnIndexOrThrow(statement, "name")
                    val developerNameIndex = getColumnIndexOrThrow(statement, "developerName")
                    val iconUrlIndex = getColumnIndexOrThrow(statement, "iconUrl")
                    val insertTimeIndex = getColumnIndexOrThrow(statement, "insertTime")
                    // Only the first matching row is read, and no match yields null.
                    if (statement.step()) {
                        // id is read as a long and narrowed to Int. iconUrl is the only column
                        // checked for null.
                        DismissedApp(
                            statement.getLong(idIndex).toInt(),
                            statement.getText(packageNameIndex),
                            statement.getText(nameIndex),
                            statement.getText(developerNameIndex),
                            if (statement.isNull(iconUrlIndex)) null else statement.getText(iconUrlIndex),
                            statement.getLong(insertTimeIndex)
                        )
                    } else {
                        null
                    }
                } finally {
                    // The statement is closed in finally, so it is released even when a column
                    // lookup or read throws.
                    statement.close()
                }
            }
            7 -> FragmentNavigator.d(argument, p1 as Pair<*, *>)
            8 -> NavControllerImpl.m(argument, p1 as String)
            9 -> NavControllerImpl.j(argument, p1 as String)
            10 -> PreferenceDao_Impl.b(argument, p1 as SQLiteConnection)
            11 -> PreferenceDao_Impl.a(argument, p1 as SQLiteConnection)
            12 -> StatusRunnable.d(argument, p1 as WorkDatabase)
            13 -> StatusRunnable.a(argument, p1 as WorkDatabase)
            14 -> SystemIdInfoDao_Impl.c(argument, p1 as SQLiteConnection)
            15 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM watchlistnotification WHERE packageName = ?")
                try {
                    statement.bindText(1, argument)
                    // One step runs the delete, which removes every row with that packageName. The
                    // result of step is discarded, and the branch returns Unit.
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            16 -> WorkNameDao_Impl.c(argument, p1 as SQLiteConnection)
            17 -> WorkNameDao_Impl.a(argument, p1 as SQLiteConnection)
            18 -> WorkProgressDao_Impl.a(argument, p1 as SQLiteConnection)
            19 -> WorkProgressDao_Impl.d(argument, p1 as SQLiteConnection)
            20 -> WorkSpecDao_Impl.u(argument, p1 as SQLiteConnection)
            21 -> WorkSpecDao_Impl.k(argument, p1 as SQLiteConnection)
            22 -> WorkSpecDao_Impl.M(argument, p1 as SQLiteConnection)
            23 -> WorkSpecDao_Impl.I(argument, p1 as SQLiteConnection)
            24 -> WorkSpecDao_Impl.J(argument, p1 as SQLiteConnection)
            25 -> WorkSpecDao_Impl.D(argument, p1 as SQLiteConnection)
            26 -> WorkSpecDao_Impl.O(argument, p1 as SQLiteConnection)
            27 -> WorkSpecDao_Impl.d(argument, p1 as SQLiteConnection)
            28 -> WorkSpecDao_Impl.P(argument, p1 as SQLiteConnection)
            else -> WorkSpecDao_Impl.H(argument, p1 as SQLiteConnection)
        }
    }
}
