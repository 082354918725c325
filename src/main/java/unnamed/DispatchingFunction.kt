/*
 * Implements a one-argument function whose behaviour is chosen at call time by the integer arity,
 * with captured supplying the receiver or context that each case needs. Every branch casts
 * captured and p1 to the types it expects, so a mismatch between arity, captured and the argument
 * fails with a ClassCastException when invoked. Many branches forward straight to a static helper
 * on a library class. The rest run inline logic for sale filtering, sign-in, error handling, pager
 * refresh and serial descriptor building, and the purely side-effecting ones return Unit.
 */
package unnamed

import app.filter.FilterType
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.collection.ObjectList
import androidx.collection.OrderedScatterSet
import androidx.collection.ScatterSet
import androidx.core.view.get
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavGraphImpl
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.DatabaseConfiguration
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.viewpager2.widget.ViewPager2
import androidx.window.embedding.OverlayControllerImpl
import androidx.work.WorkQuery
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.StatusRunnable
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbm
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.ApiExceptionMapper
import com.google.android.gms.common.internal.Preconditions
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.io.TextStreamsKt
import kotlin.sequences.`SequencesKt___SequencesKt$minus$2`
import kotlin.text.`MatcherMatchResult$groups$1`
import kotlin.text.StringsKt
import net.torlatra.appsales.AppSalesApplication

// A single-argument function whose behaviour is chosen by [arity] and applied to [captured].
class DispatchingFunction(@JvmField val captured: Any?, @JvmField val arity: Int): kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any?> {
	/**
	 * Arity values 0 to 28 each have their own branch; any other value falls to the else branch,
	 * which requires p1 to be a String and captured an ArrayList.
	 */
	override fun invoke(p1: Any?): Any? {
		return when (arity) {
			0 -> AbstractCollection.e(this.captured as AbstractCollection<*>, p1)
			1 -> AbstractMap.a(this.captured as AbstractMap<*, *>, p1 as Map.Entry<*, *>)
			2 -> {
				val a = this.captured as AppSalesApplication
				val list = p1 as List<*>
				// Both filtered streams get a set built from the same list, so duplicate entries
				// in p1 collapse and list order is not kept.
				val nowFree = a.repository().observeFiltered(FilterType.NOW_FREE, list.toSet())
				val activeSales = a.repository().observeFiltered(FilterType.ACTIVE_SALES, list.toSet())
				val indexed = IndexedLambda(1)
				// The combined stream of now-free and active-sale results is this branch's return
				// value, merged by the function built from IndexedLambda and ForwardingLambda.
				DataFlows.combine(nowFree, activeSales, ForwardingLambda(indexed, 24))
			}
			3 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f(
				this.captured as Locale,
				p1 as SupportSQLiteDatabase
			)
			4 -> {
				val a = this.captured as BaseAppActivity
				(p1 as AlertDialog).dismiss()
				val a1 = GoogleSignInOptions.Builder(GoogleSignInOptions.F)
				a1.d = true
				// The server client id must pass Preconditions.e first, and the builder may not
				// already hold a different id; with previous null the check passes and the id is
				// then stored.
				Preconditions.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
				val previous = a1.e
				Preconditions.a(
					"two different server client ids provided",
					previous == null || previous == "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
				)
				a1.e = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
				val options = a1.a()
				val settingsBuilder = GoogleApi.Settings.Builder()
				settingsBuilder.a = ApiExceptionMapper()
				val mainLooper = a.mainLooper
				Preconditions.i(mainLooper, "Looper must not be null.")
				settingsBuilder.b = mainLooper
				val settings = settingsBuilder.a()
				val a2 = Auth.a
				val a3 = GoogleSignInClient(a, a, a2, options, settings)
				val a4 = a.signInLauncher
				// kind 0 throws; otherwise index = kind - 1, so kind 3 gives the fallback intent
				// with the APPAUTH_SIGN_IN action, kind 4 gives the plain sign-in intent, and any
				// other kind gives an intent with the NO_IMPL action.
				val kind = a3.d()
				val index = kind - 1
				if (kind == 0) {
					throw NullPointerException()
				}
				val apiOptions = a3.d
				val context = a3.a
				val intent: Intent
				if (index != 2) {
					if (index != 3) {
						val signInOptions = apiOptions as GoogleSignInOptions
						zbm.a.a("getNoImplementationSignInIntent()")
						intent = zbm.a(context, signInOptions)
						intent.setAction("com.google.android.gms.auth.NO_IMPL")
					} else {
						intent = zbm.a(context, apiOptions as GoogleSignInOptions)
					}
				} else {
					val signInOptions = apiOptions as GoogleSignInOptions
					zbm.a.a("getFallbackSignInIntent()")
					intent = zbm.a(context, signInOptions)
					intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN")
				}
				// The intent goes through the activity's signInLauncher, and the login_start event
				// is recorded only when analytics() returns non-null.
				a4.launch(intent)
				a.analytics()?.a(null, "login_start")
				Unit
			}
			5 -> {
				val a2 = this.captured as Option
				p1 as ActiveSale
				val a1 = p1.name
				// The option's value must be a String; any other type throws ClassCastException
				// here.
				val query = a2.value as String
				// A sale matches when StringsKt.n accepts either its name or its tags against the
				// query.
				StringsKt.n(a1, query) || StringsKt.n(p1.tags, query)
			}
			6 -> {
				val a1 = p1 as Item
				// True only for items whose parentId equals the captured item's id.
				a1.parentId == (this.captured as Item).id
			}
			7 -> {
				val viewModel = this.captured as BaseViewModel
				val error = p1 as Throwable
				viewModel.handleError(
					error,
					net.torlatra.appsales.R.string.error_code_unknown
				)
				// loading is cleared only after handleError returns, and the log entry carries the
				// error message, which may be null.
				viewModel.loading.value = false
				AnalyticsLogger.logAppError(
					viewModel.context,
					"disableGoogleAuth",
					error.message
				)
				Unit
			}
			8 -> CoroutinesRoom.Companion.a(this.captured as Callable<*>, p1 as SQLiteConnection)
			9 -> {
				val a = this.captured as PagerFragment
				// The !! throws NullPointerException if the binding has already been cleared.
				val binding = a.binding!!
				val page = (binding.viewPager as ViewPager2)[0]
				(page as RecyclerView).findViewHolderForAdapterPosition(3)?.let {
					it as KeywordHolder
					val adapter = it.adapter
					adapter.notifyDataSetChanged()
					// An item count of exactly 1 switches the holder into its empty state.
					it.setEmptyState(adapter.itemCount == 1)
				}
				Unit
			}
			10 -> FragmentNavigator.c(this.captured as FragmentNavigator, p1 as NavBackStackEntry)
			11 -> `MatcherMatchResult$groups$1`.f(this.captured as `MatcherMatchResult$groups$1`, p1 as Int)
			12 -> NavGraphImpl.a(this.captured, p1 as NavDestination)
			13 -> ObjectList.a(this.captured as ObjectList<*>, p1)
			14 -> {
				val a = this.captured as AnnotatedObjectSerializer
				val a1 = p1 as DescriptorBuilder
				a1.annotations = a.annotations
				Unit
			}
			15 -> OrderedScatterSet.a(this.captured as OrderedScatterSet<*>, p1)
			16 -> OverlayControllerImpl.b(this.captured as OverlayControllerImpl, p1 as List<*>)
			17 -> {
				val index = p1 as Int
				val a = this.captured as GeneratedDescriptor
				// Produces "name: serialName" for one element; an element named id whose
				// descriptor's serial name is kotlin.Int gives "id: kotlin.Int".
				a.elementNames[index] + ": " + a.elementDescriptor(index).serialName()
			}
			18 -> {
				val a = this.captured as PolymorphicTypeSerializer
				val builder = p1 as DescriptorBuilder
				var unit: Unit? = null
				BuiltinSerializers.stringSerializer(String.Companion)
				// The "type" element is added before "value", so in the built descriptor "type"
				// sits at the lower element index.
				DescriptorBuilder.addElement(builder, "type", StringDescriptors.descriptor)
				// With a base class whose simpleName is Shape, the name becomes
				// kotlinx.serialization.Polymorphic<Shape>; the fixed prefix means it is never
				// blank.
				val a1 = "kotlinx.serialization.Polymorphic<" + a.baseClass.simpleName + ">"
				val a2 = ContextualKind.INSTANCE
				val a3 = arrayOf<Descriptor>()
				if (!a1.isBlank()) {
					if (a2 != ClassKind.INSTANCE) {
						val valueBuilder = DescriptorBuilder(a1)
						// elementsCount is read from a freshly created builder to which no
						// elements have been added.
						val elementsCount = valueBuilder.elementNames.size
						val typeParameters = a3.toList()
						DescriptorBuilder.addElement(
							builder,
							"value",
							BuiltDescriptor(a1, a2, elementsCount, typeParameters, valueBuilder)
						)
						// The polymorphic serializer's annotations are copied only on the path
						// where both checks pass.
						builder.annotations = a.annotations
						unit = Unit
					} else {
						Checks.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
					}
				} else {
					Checks.fail("Blank serial names are prohibited")
				}
				// unit is set only after the "value" element is added; the failing paths leave it
				// null.
				unit
			}
			19 -> RoomConnectionManager.a(
				this.captured as RoomConnectionManager,
				p1 as SupportSQLiteDatabase
			)
			20 -> RoomDatabase.c(
				this.captured as RoomDatabase,
				p1 as DatabaseConfiguration
			)
			21 -> RoomDatabase.a(this.captured as kotlin.jvm.functions.Function0<*>, p1 as SQLiteConnection)
			22 -> RoomRawQuery.b(
				this.captured as kotlin.jvm.functions.Function1<*, *>,
				p1 as SQLiteStatement
			)
			23 -> RoomSQLiteQuery.a(this.captured as RoomSQLiteQuery, p1 as SQLiteStatement)
			24 -> ScatterSet.a(this.captured as ScatterSet<*>, p1)
			25 -> `SequencesKt___SequencesKt$minus$2`.a(this.captured as Array<Any?>, p1)
			26 -> {
				val index = p1 as Int
				val a = this.captured as BuiltDescriptor
				// Same format as arity 17, but the element descriptor is read from the
				// elementDescriptors array instead of through a method.
				a.elementNames[index] + ": " + a.elementDescriptors[index].serialName()
			}
			// Both StatusRunnable cases take the WorkDatabase as p1; arity 27 keys on a UUID and
			// arity 28 on a WorkQuery.
			27 -> StatusRunnable.e(this.captured as UUID, p1 as WorkDatabase)
			28 -> StatusRunnable.f(this.captured as WorkQuery, p1 as WorkDatabase)
			else -> TextStreamsKt.a(p1 as String, this.captured as ArrayList<*>)
		}
	}
}
