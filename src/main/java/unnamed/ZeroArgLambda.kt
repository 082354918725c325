/*
 * A zero-argument function whose invoke runs one of 28 actions chosen by i, casting the stored
 * receiver to the type that action needs. Indices 0 to 26 each have their own branch, and any
 * other value reads lastCancelAllTimeMillis from a PreferenceUtils receiver. A receiver of the
 * wrong type for its index throws ClassCastException when invoke runs, not when the object is
 * built. Most branches pass the receiver to a method on an AndroidX or Kotlin library class and
 * return its result; the rest start login, check for a single item or build serial descriptors.
 */
package unnamed

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResultCallerLauncher
import androidx.lifecycle.CoroutineLiveData
import androidx.lifecycle.SavedStateHandlesProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.ViewModelStoreProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.internal.NavDestinationImpl
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.PassthroughConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.window.core.Version
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.PreferenceUtils
import androidx.work.impl.utils.PruneWorkRunnableKt
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.KTypeParameterBase
import kotlin.reflect.KType
import kotlin.time.AbstractLongTimeSource

class ZeroArgLambda(private val receiver: Any?, private val i: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (i) {
        0 -> AbstractLongTimeSource.a(receiver as AbstractLongTimeSource)

        1 -> ActivityResultCallerLauncher.a(receiver as ActivityResultCallerLauncher)

        // Starts login: marks the view model as loading, builds a request from the repository's
        // csid and searchFilter, runs the chain on the background scheduler and delivers results
        // on the main scheduler.
        2 -> {
            val activity = receiver as BaseAppActivity
            val viewModel = activity.viewModel
            viewModel.isLoading.value = true
            val repository = viewModel.repository
            val searchFilter = repository.searchFilter
            val searchSessionId = repository.csid
            val source = RequestSource(searchSessionId, searchFilter, 1)
            val observable = DelegatingObservable(source, 2)
            val function = DispatchingFunctionReference(9)
            val listener = ListenerAdapter(function, 7)
            val combined = CombinedSource(observable, listener, 1)
            val chain = OperatorChain(combined, 3)
                .runOn(TaskSchedulers.background)
                .deliverOn(UiSchedulers.main())

            val completion = ViewModelAction(viewModel, 0)
            val dispatching = DispatchingFunction(viewModel, 7)
            val callback = ForwardingCallback(dispatching, 6)
            val observer = ReactiveChain(0, callback, completion)

            chain.subscribe(observer)
            viewModel.disposables.add(observer)
            // The login_start event is logged only when firebaseAnalytics is set; the call is
            // skipped on null.
            activity.firebaseAnalytics?.a(null, "login_start")
            Unit
        }

        3 -> CoroutineLiveData.a(receiver as CoroutineLiveData<*>)

        4 -> {
            receiver as DevelopersViewHolder
            // Passes true only when the adapter holds exactly one item, so an empty adapter counts
            // as not single.
            receiver.bindSingleItemState(receiver.adapter.itemCount == 1)
            Unit
        }

        5 -> ExtensionEmbeddingBackend.a(receiver as ExtensionEmbeddingBackend)
        6 -> FrameworkSQLiteOpenHelper.a(receiver as FrameworkSQLiteOpenHelper)
        7 -> KTypeParameterBase.a(receiver as KTypeParameterBase)
        8 -> NavBackStackEntry.d(receiver as NavBackStackEntry)
        9 -> NavControllerImpl.d(receiver as Function0<*>)
        10 -> NavDestinationImpl.a(receiver as String)
        11 -> NavHostFragment.A(receiver as NavHostFragment)
        12 -> OnBackPressedDispatcher.a(receiver as OnBackPressedDispatcher)
        13 -> PassthroughConnectionPool.a(receiver as PassthroughConnectionPool)
        14 -> {
            val serializer = receiver as KClassPolymorphicSerializer<*>
            // Builds the descriptor named kotlinx.serialization.Polymorphic with no type
            // parameters and DispatchingFunction(serializer, 18) as its builder, then binds it to
            // the serializer's base class.
            val descriptor = SerialDescriptors.buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                IntKeyedConstant.PRIMARY,
                arrayOf<SerialDescriptor>(),
                DispatchingFunction(serializer, 18),
            )
            val baseClass = serializer.baseClass
            ClassBoundDescriptor(descriptor, baseClass)
        }

        15 -> PruneWorkRunnableKt.a(receiver as WorkDatabase)
        16 -> RoomDatabase.d(receiver as Runnable)
        17 -> RoomDatabase.b(receiver as Callable<*>)
        18 -> SavedStateHandlesProvider.a(receiver as ViewModelStoreOwner)
        19 -> SavedStateRegistryController.Companion.a(receiver as SavedStateRegistryOwner)
        20 -> {
            val serializer = receiver as SealedSerializer<*>
            // Same pattern as index 14, but with the SECONDARY kind and DescriptorBuilderAction as
            // the builder, and returned without binding a base class.
            SerialDescriptors.buildSerialDescriptor(
                "androidx.savedstate.serialization.serializers.SerializableValue",
                IntKeyedConstant.SECONDARY,
                arrayOf<SerialDescriptor>(),
                DescriptorBuilderAction(serializer, 0),
            )
        }

        21 -> {
            val descriptor = receiver as BuiltSerialDescriptor
            // The receiver must be a BuiltSerialDescriptor, whose own parameterDescriptors are
            // passed back in alongside it.
            DescriptorSupport.combine(descriptor, descriptor.parameterDescriptors)
        }
        // Returns the classifier of the list's first KType; an empty list throws
        // IndexOutOfBoundsException.
        22 -> ((receiver as ArrayList<*>)[0] as KType).classifier
        23 -> SharedSQLiteStatement.a(receiver as SharedSQLiteStatement)
        24 -> Version.e(receiver as Version)
        25 -> ViewModelStoreProvider.a(receiver as ViewModelStoreProvider)
        26 -> WorkContinuationImpl.a(receiver as WorkContinuationImpl)
        else -> (receiver as PreferenceUtils).lastCancelAllTimeMillis
    }
}
