/*
 * Runs one of several deferred actions picked by kind, each reading its two untyped arguments with
 * casts for that kind. Passing the wrong argument types throws ClassCastException when the action
 * is invoked, not when it is built. Kinds 0, 3, 5, 6, 8 and the else branch pass both arguments
 * straight to a library method and return its result. The rest build values, load a chart page or
 * copy text.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.window.area.SafeWindowAreaComponentProvider
import androidx.window.reflection.ReflectionUtils
import androidx.work.WorkRequest
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.CancelWorkRunnable
import androidx.work.impl.utils.StatusRunnable
import com.google.firebase.perf.FirebasePerformance
import java.lang.reflect.Method
import java.util.UUID
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity

class ThunkAction(private val kind: Int, private val arg1: Any?, private val arg2: Any?) :
    () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> return CancelWorkRunnable.g(
                (arg1 as WorkManagerImpl),
                (arg2 as UUID)
            )

            // The next page for this position loads only when the chart is not loaded, not already
            // flagged and not visible. The flag is set before the request, so later binds for the
            // same position are skipped while it stays true.
            1 -> {
                val holder = arg2 as ChartPage
                val that = (arg1 as ChartPagesAdapter)
                val position = holder.bindingAdapterPosition
                val viewModel = that.chartsFragment.chartsViewModel
                if (!viewModel.chartLoaded[position] && !viewModel.selectedFlags[position] && viewModel.chartVisibility[position].value != true) {
                    viewModel.selectedFlags[position] = true
                    // The trace starts before the request and is handed to both result handlers.
                    val trace = FirebasePerformance.getInstance().newTrace("load_next_chart")
                    trace.start()
                    // The page requested is one past the current chart index, and the fetch is
                    // subscribed on the background scheduler.
                    val request = viewModel.repository.fetchPagedApps(
                        SharedUtils.RETENTION_DAYS[position],
                        viewModel.chartIndices[position] + 1
                    )
                        .subscribeOn(SchedulerHolder.background)
                    val mainScheduler = MainThreadScheduler.get()
                    val observer = CallbackObserver(
                        2,
                        ConsumerAdapter(ChartLoadHandler(viewModel, position, trace, 1), 15),
                        ConsumerAdapter(ChartLoadHandler(viewModel, position, trace, 2), 16)
                    )
                    // Results are delivered through the main scheduler; failures other than NPE are wrapped.
                    try {
                        request.subscribeActual(ObserveOnObserver(observer, mainScheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw RxErrors.wrap(e, "subscribeActual failed", e)
                    }
                    // The observer is added to the view model's disposables, so it can be disposed
                    // together with them.
                    viewModel.disposables.add(observer)
                }
                return Unit
            }

            2 -> {
                val value = arg1 as EnumHolder
                val name = arg2 as String
                val enumValues = value.a
                // Elements are added in the order of the enum constants, each named by its
                // constant's name, so element i matches constant i.
                val descriptor = ElementsDescriptor(name, enumValues.size)
                for (enumName in enumValues.indices) {
                    descriptor.addElement(enumValues[enumName].name)
                }
                return descriptor
            }

            3 -> return NavController.NavControllerNavigatorState.a(
                (arg1 as NavController.NavControllerNavigatorState),
                (arg2 as NavBackStackEntry)
            )

            4 -> {
                val name = arg1 as String
                val source = arg2 as DescriptorSource
                // The custom descriptor has no type parameters, and its elements are supplied by
                // the builder action wrapping source.
                return DescriptorFactory.buildDescriptor(
                    name, DescriptorKind.CUSTOM, arrayOf<TypeDescriptor>(), BuilderAction(source, 14)
                )
            }

            5 -> return ReflectionUtils.a(arg1 as Class<*>, arg2 as Method)
            6 -> return SafeWindowAreaComponentProvider.a(arg1, arg2 as SafeWindowAreaComponentProvider)
            7 -> {
                val token = arg2 as String
                val that = (arg1 as SettingsActivity)
                // The token is copied as plain text labelled "FCM TOKEN", and then the activity
                // shows a confirmation message.
                with(that.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager) {
                    setPrimaryClip(ClipData.newPlainText("FCM TOKEN", token))
                    val message = that.getString(R.string.voucher_copy_info)
                    that.showMessage(message)
                }
                return Unit
            }

            8 -> return StatusRunnable.b(
                arg1 as (WorkDatabase) -> Any?,
                arg2 as WorkDatabase
            )

            else -> return WorkerUpdater.c(
                (arg1 as WorkManagerImpl),
                (arg2 as WorkRequest)
            )
        }
    }
}
