/*
 * A single class acts as a database-lock predicate, a pass-through result handler and a deferred
 * handler that does nothing. Its companion adds unrelated static helpers. apply(database) reports
 * whether the calling thread holds the database lock. apply(response, flag) returns the response
 * and ignores the flag. handle ignores its provider. The companion helpers keep no shared state.
 */
package androidx.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import kotlin.jvm.internal.Intrinsics
import n3.ResultHandler
import api.results.GetActiveSalesResult

class DbLockCheckFunction : Function<SupportSQLiteDatabase, Boolean>,
    ResultHandler<GetActiveSalesResult, Boolean, GetActiveSalesResult>,
    Deferred.DeferredHandler<Any> {
    override fun apply(val1: SupportSQLiteDatabase): Boolean {

        return val1.isDbLockedByCurrentThread
    }

    override fun apply(response: GetActiveSalesResult, flag: Boolean): GetActiveSalesResult {
        return response
    }

    override fun handle(provider: Provider<Any>?) {
    }

    companion object {
        /**
         * Always creates a new empty list and stores it under key, replacing any existing entry,
         * then returns it so the caller can fill it.
         */
        @JvmStatic
        fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {

                    val list = ArrayList<Any?>()
                    map[key] = list
                    return list
                }

        /**
         * Checks both values against null, reporting the given parameter names, and returns the sequence length.
         */
        @JvmStatic
        fun checkedLength(
            charSequence: CharSequence?,
            str: String,
            function1: Function1<*, *>?,
            str2: String
        ): Int {
            // Each check throws, naming str or str2, when the matching value is null, so the !!
            // below cannot fail. function1 is only checked, never called.
            Intrinsics.checkNotNullParameter(charSequence, str)
            Intrinsics.checkNotNullParameter(function1, str2)
            return charSequence!!.length
        }

        @JvmStatic
        fun directionName(direction: Int): String =
            when (direction) {
                // Only 1 and 2 have names. Any other value, including 0, yields the literal text
                // "null", not a null reference.
                1 -> "SENT"
                2 -> "RECEIVED"
                else -> "null"
            }

        @JvmStatic
        fun isTerminal(state: Int): Boolean =
            when (state) {
                // States 1 to 3 are not terminal and 4 and 5 are. Any other value, such as 0 or 6,
                // throws NullPointerException instead of returning.
                1 -> false
                2 -> false
                3 -> false
                4 -> true
                5 -> true
                else -> throw NullPointerException()
            }

        @JvmStatic
        fun inflateView(
            parent: ViewGroup,
            layoutResId: Int,
            root: ViewGroup?,
            attachToRoot: Boolean
        ): View {
            // The inflater takes the parent's context, but attachment goes to root, which may
            // differ from parent or be null. With attachToRoot true, the returned view is root
            // rather than the inflated layout.
            return LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
        }

    }
}
