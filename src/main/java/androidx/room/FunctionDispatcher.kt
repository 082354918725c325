/*
 * One class implements several callback interfaces, and kind selects the branch of apply. extract
 * and then ignore kind. extract passes the installer package name of the context's own package
 * through FirebaseCommonRegistrar, or returns an empty string when none is recorded. then returns
 * the constant 403 whatever the task holds.
 */
package androidx.room

import android.content.Context
import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.platforminfo.LibraryVersionComponent
import n3.Function5
import app.cache.db.DismissedAppEntity

/**
 * Shared implementation of several single-method callbacks; [kind] selects what [apply] does.
 */
class FunctionDispatcher(val kind: Int) :
    Function<Any?, Any?>, LibraryVersionComponent.VersionExtractor<Context>,
    Continuation<Any?, Any?>, Transformer<Any?, Any?>,
    Function5<Any?, Any?> {

    override fun extract(p0: Context): String {
        // getInstallerPackageName returns null when the platform has no installer recorded for the
        // package.
        val installerPackageName = p0.packageManager.getInstallerPackageName(p0.packageName)
        return if (installerPackageName != null) FirebaseCommonRegistrar.b(installerPackageName) else ""
    }

    override fun apply(p0: Any?): Any? {
        // Kinds 2 and 3 fall into the else branch like any other unmatched value. There the input
        // is cast to DismissedAppEntity, which throws on a wrong type, and the result is always
        // true.
        return when (kind) {
            // Kind 0 returns the database's schema version as an Int.
            0 -> (p0 as SupportSQLiteDatabase).version
            // Kind 1 returns the text in the first column of the first row of the statement's
            // result.
            1 -> (p0 as SupportSQLiteStatement).simpleQueryForString()
            4 -> (p0 as PerfMetric).r()
            else -> {
                p0 as DismissedAppEntity
                true
            }
        }
    }

    /**
     * Ignores the task entirely, whether it succeeded or failed.
     */
    override fun then(p0: Task<Any?>): Any? {
        return 403
    }
}
