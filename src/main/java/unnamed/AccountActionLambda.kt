/*
 * A single Function1 implementation that holds three untyped values and an integer variant, and on
 * invoke casts them and the input to the types that variant needs. Variant 1 finishes a sign-in:
 * it clears loading, posts a toast, logs analytics and stops a Firebase trace. Variant 2
 * reconciles a filter type's stored developer blacklist rows with a wanted set of names, running
 * inserts and deletes synchronously before it returns a Single. The other variants unpack the
 * values and forward them to Room, navigation or Transformations helpers.
 */
package unnamed

import app.filter.FilterType
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.room.RxRoom
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteDatabase

import com.google.firebase.perf.metrics.Trace

import kotlin.jvm.internal.Ref

import net.torlatra.appsales.R

/**
 * Shared function object; [variant] selects which action runs on invocation.
 */
class AccountActionLambda : Function1<Any?, Any?> {
    /**
     * Picks the branch in invoke: 0 is the database call, 1 the sign-in result, 2 the blacklist
     * sync, 3 and 4 the navigator calls, and any other value the Transformations call.
     */
    @JvmField
    val variant: Int

    /**
     * What first, second and third hold depends on variant; invoke casts them without checks, so
     * values that do not match the variant fail with ClassCastException only when invoked.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(lambdaInvocation: BaseViewModel, providerId: String, signInTrace: Trace) {
        // The provider id goes into first and the view model into second, the order in which
        // branch 1 reads them back.
        variant = 1
        second = lambdaInvocation
        first = providerId
        third = signInTrace
    }

    constructor(first: Any?, second: Any?, third: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Runs the action selected by [variant] with the given input.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(
                first as String, second as String?, third as Array<Any?>?, input as SupportSQLiteDatabase
            )
            1 -> {
                // Sign-in finished: show a toast depending on login status and log it to Firebase.
                val lambdaInvocation = second as BaseViewModel
                val providerId = first as String
                val signInTrace = third as Trace
                val result = input as AuthGoogleUserResult
                val loading = lambdaInvocation.loading
                val analytics = lambdaInvocation.analytics
                loading.value = false
                val toastMessage = lambdaInvocation.toastMessage
                // A new user gets the personalized toast and an existing user the _existing one;
                // both format the provider id into the message.
                if (result.isNewUser) {
                    toastMessage.value = lambdaInvocation.formatString(R.string.toast_signed_in_personalized, *arrayOf<Any?>(providerId))
                } else {
                    toastMessage.value = lambdaInvocation.formatString(R.string.toast_signed_in_personalized_existing, *arrayOf<Any?>(providerId))
                }
                analytics?.a(null, "login_success")
                val loggedIn = true.toString()
                analytics!!.a.l(null, "logged_in", loggedIn, false)
                TraceUtils.stopTrace(signInTrace, true)
                return Unit
            }
            2 -> {
                // Synchronises the stored developer blacklist of a filter type with the given names.
                val names = first as Set<String>
                val database = (second as DevBlacklistRepository).database
                val filterType = third as FilterType
                val entries = input as List<DevBlacklistEntry>
                val single: ResultSingle
                // When nothing is stored and nothing is wanted, no database work runs and an
                // ImmediateSingle is returned.
                if (entries.isEmpty() && names.isEmpty()) {
                    single = ImmediateSingle()
                } else if (entries.isNotEmpty() && names.isEmpty()) {
                    val dao = database.devBlacklistDao() as DevBlacklistDao_Impl
                    val ordinal = filterType.ordinal
                    val deleteAll = RxRoom.createCompletable(dao.db, false, true, IntArgLambda(ordinal, 4))
                    single = CompletableThenSingle(ImmediateSingle(), deleteAll)
                } else {
                    // The diff is by developer name. For example, stored a (id 1) and b (id 2)
                    // with names {b, c} give addedNames {c} and removedIds {1}, and b is left
                    // untouched.
                    val storedNames = entries.map { it.developer }.toHashSet()
                    val addedNames = names.filterTo(HashSet()) { it !in storedNames }
                    val removedIds = entries.filterNot { it.developer in names }.mapTo(HashSet()) { it.id }
                    if (addedNames.isNotEmpty()) {
                        val dao = database.devBlacklistDao()
                        // New rows get id 0 and this filter type's ordinal.
                        val newEntries = addedNames.map { DevBlacklistEntry(0, filterType.ordinal, it) }
                        val daoImpl = dao as DevBlacklistDao_Impl
                        // await blocks the calling thread until the insert finishes, so the delete
                        // and the final query see it.
                        RxRoom.createCompletable(daoImpl.db, false, true, DaoArgsLambda(3, daoImpl, newEntries)).await()
                    }
                    if (removedIds.isNotEmpty()) {
                        val dao = database.devBlacklistDao()
                        val idList = removedIds.toList()
                        val ordinal = filterType.ordinal
                        val daoImpl = dao as DevBlacklistDao_Impl
                        val builder = StringBuilder()
                        builder.append("DELETE FROM devblacklist WHERE id IN(")
                        val size = idList.size
                        StringUtil.appendPlaceholders(builder, size)
                        // For two ids this builds DELETE FROM devblacklist WHERE id IN(?,?) AND
                        // filterType =?, and the number of placeholders equals size, which
                        // DeleteDevBlacklistLambda also receives.
                        val sql = builder.append(") AND filterType =").append("?").toString()
                        RxRoom.createCompletable(daoImpl.db, false, true, DeleteDevBlacklistLambda(idList, size, ordinal, sql)).await()
                    }
                    val dao = database.devBlacklistDao() as DevBlacklistDao_Impl
                    val ordinal = filterType.ordinal
                    // After both writes, this returns a Single from the DAO query with code 6 for
                    // this ordinal.
                    single = RxRoom.createSingle(dao.db, true, false, IntArgLambda(ordinal, 6))
                }
                return single
            }
            3 -> return FragmentNavigator.e(
                first as Fragment, second as FragmentNavigator, third as NavBackStackEntry, input as LifecycleOwner
            )
            4 -> return Navigator.b(
                first as Navigator<*>, second as NavOptions?, third as Navigator.Extras?, input as NavBackStackEntry
            )
            else -> return Transformations.a(
                first as Function1<Any?, Any?>, second as Ref.ObjectRef<Any?>, third as MediatorLiveData<Any?>, input
            )
        }
    }
}
