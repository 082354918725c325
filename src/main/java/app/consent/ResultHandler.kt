/*
 * Routes an asynchronous result to one of four handlers chosen by op, casting the view model, the
 * extra value tr and the result to the types that handler expects. The three error handlers show a
 * message, clear a busy flag, log the failure and stop the trace as unsuccessful. The watch-list
 * handler turns a page of apps into sectioned list items and updates the view model's paging and
 * state fields. It can also highlight given packages, and it signs the user out when the server
 * reports no account.
 */
package app.consent

import android.content.Context
import android.app.Application
import android.app.NotificationManager
import android.os.Handler
import android.os.Looper
import com.google.firebase.perf.metrics.Trace
import api.results.GetWatchListResult
import app.util.AnalyticsUtils
import app.watchlist.WatchListItem
import tracing.TraceUtils
import functions.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import net.torlatra.appsales.ui.search.SearchViewModel

class ResultHandler(val viewModel: BaseViewModel, val tr: Any?, val op:Int) : Consumer<Any> {
	override fun accept(res: Any?) {
		// op 0 is an auth failure, 1 a highlights failure, 2 a loaded watch list, and any other
		// value a search failure. tr is a Trace for errors but a list of package names for op 2,
		// and a mismatched type throws ClassCastException at the cast.
		when (op) {
			0->onAuthFailed(viewModel, tr as Trace, res as Throwable)
			1->onHighlightsLoadError(viewModel as HighLightsViewModel, tr as Trace, res as Throwable)
			2->onWatchlistLoaded(viewModel as WatchListViewModel, tr as List<String>?, res as GetWatchListResult)
			else->onSearchError(viewModel as SearchViewModel, tr as Trace, res as Throwable)
		}
	}

	private fun onAuthFailed(viewModel: BaseViewModel, trace: Trace, e: Throwable) {
		BaseViewModel.showUnknownError(viewModel, e)
		viewModel.loading.value = false
		AnalyticsUtils.logError(viewModel.analytics, "authGoogleUser", e.message)
		TraceUtils.stopTrace(trace, false)
	}

	private fun onHighlightsLoadError(viewModel: HighLightsViewModel, trace: Trace, e: Throwable) {
		viewModel.postError(R.string.toast_loading_failed)
		viewModel.salesLoading.value = false
		AnalyticsUtils.logError(viewModel.analytics, "getFilteredActiveSales", e.message)
		TraceUtils.stopTrace(trace, false)
	}

	private fun onWatchlistLoaded(viewModel: WatchListViewModel, packageNames: List<String>?, result: GetWatchListResult) {
		val items = ArrayList<WatchListItem>()
		var lastSection = -1
		for (app in result.apps) {
			// a header starts every new section
			if (lastSection == -1 || lastSection != app.section) {
				items.add(WatchListItem(viewModel.getSectionHeaderType(app.section), null))
			}
			// Apps in section 0 get item type 1 and all others get type 0; for example, sections
			// [0, 0, 1] give header, 1, 1, header, 0.
			items.add(if (app.section == 0) WatchListItem(1, app) else WatchListItem(0, app))
			lastSection = app.section
		}
		// type -1 is the footer shown while more pages can be loaded
		if (!result.endReached && items.isNotEmpty()) {
			items.add(WatchListItem(-1, null))
		}
		viewModel.isLoadingPage = false
		viewModel.items.value = items
		viewModel.endReached = result.endReached
		viewModel.nextPageKey = result.nextPageKey
		viewModel.userExists = result.userExists
		viewModel.pageErrorCount = 0
		// EMPTY is set only when nothing came back and no more pages exist; an empty page with
		// more to come is shown as LOADED, without a footer.
		if (items.isEmpty() && result.endReached) {
			viewModel.state.value = WatchListViewModel.State.EMPTY
		} else {
			viewModel.state.value = WatchListViewModel.State.LOADED
		}
		if (!packageNames.isNullOrEmpty()) {
			// Each name maps to the first type 0 item with that package, so apps in section 0
			// (type 1) never match; names that are not found give -1 and are dropped.
			val positions = packageNames.map { packageName ->
				items.indexOfFirst { it.type == 0 && it.app?.packageName == packageName }
			}.filter { it >= 0 }
			if (positions.isNotEmpty()) {
				// Highlighting runs on the main thread 250 ms after the new items are set.
				Handler(Looper.getMainLooper()).postDelayed({ viewModel.highlightItems(positions) }, 250L)
			}
		}
		val notificationManager = viewModel.getApplication<Application>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.cancel(2)
		// signedIn must hold a value here, or the !! throws. A signed-in user whom the server no
		// longer knows is signed out locally and told that the account data was deleted.
		if (viewModel.repository.signedIn.value!! && !result.userExists) {
			viewModel.repository.setUser(null)
			viewModel.postError(R.string.toast_signed_out_session_expired_acc_data_deleted)
			viewModel.analytics.a(null, "delete_account_data_outside_app")
		}
	}

	private fun onSearchError(viewModel: SearchViewModel, trace: Trace, e: Throwable) {
		// Unlike the other error handlers, this one clears the plain isSearching field rather than
		// a LiveData loading flag.
		viewModel.isSearching = false
		viewModel.postError(R.string.toast_loading_failed)
		AnalyticsUtils.logError(viewModel.analytics, "searchApps", e.message)
		TraceUtils.stopTrace(trace, false)
	}
}
