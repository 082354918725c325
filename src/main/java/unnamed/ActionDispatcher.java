/*
 * Implements many one-argument callbacks in one class: the opcode given at construction picks the
 * branch of invoke, and every branch acts on the shared SalesRepository. Opcodes 0 to 2 and 6
 * write timestamps, session data or premium state and return Unit. Three sets of branches (4, 5,
 * 7; 8, 9, 10; 11, 12, 13) filter active sales against apps and keywords, optionally group them by
 * app, and save the highest active-sale id, each returning the result object it received. Opcode 3
 * and the default branch return a Single that emits the input after a Completable finishes.
 */
package unnamed;

import api.results.GetActiveSalesResult;
import api.results.GetWatchListChartsResult;
import api.results.RegisterClientResult;
import api.results.WatchListResult;
import app.sales2.SalesRepository;
import app.watchlist.model.ActiveSale;
import io.reactivex.rxjava3.core.Completable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ActionDispatcher implements Function1 {
	/**
	 * Selects the branch of invoke; any value outside 0 to 13, negatives included, runs the
	 * default branch.
	 */
	public final int opcode;
	public final SalesRepository controller;

	public ActionDispatcher(SalesRepository ctrl, int opcode) {
		this.opcode = opcode;
		this.controller = ctrl;
	}

	@Override
	public final Object invoke(Object obj) {
		// Each branch casts the argument to the type it expects, so pairing an opcode with the
		// wrong argument type throws ClassCastException.
		switch (opcode) {
			case 0: {
				PremiumStatus status = (PremiumStatus) obj;
				// Premium users get the current time stored under "lpv_timestamp"; anyone else
				// goes through resetPremium instead.
				if (status.isPremiumUser) {
					controller.getSharedPrefs().getPrefs().putLong(System.currentTimeMillis(), "lpv_timestamp");
				} else {
					controller.resetPremium();
				}
				return Unit.INSTANCE;
			}

			case 1: {
				Integer id = (Integer) obj;
				controller.clearHighlightTimestamps();
				return Unit.INSTANCE;
			}

			case 2: {
				GetWatchListChartsResult watchChartResult = (GetWatchListChartsResult) obj;
				// Records only when the chart result arrived, under "uts_ch"; the result's
				// contents are not read here.
				long currentTimeMillis = System.currentTimeMillis();
				controller.getSharedPrefs().getPrefs().putLong(currentTimeMillis, "uts_ch");
				return Unit.INSTANCE;
			}

			case 3: {
				WatchListResult param = (WatchListResult) obj;
				// The getClass calls here and below act as null checks: a null value throws
				// NullPointerException before any work is done.
				param.getClass();
				// If clearHighlights errors, the Single errors instead of emitting the result.
				Completable clearHighlights = controller.clearHighlights();
				clearHighlights.getClass();
				// Clears the highlights, then emits the unchanged result.
				return clearHighlights.toSingleDefault(param);
			}

			case 4: {
				GetActiveSalesResult result = (GetActiveSalesResult) obj;
				result.getClass();
				// Removals below go through the list returned by getActiveSales, and the same
				// result object is returned afterward.
				ArrayList activeSales = result.getActiveSales();
				// Presized to the sale count; package names keep the order of the sales.
				ArrayList packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeSales, 10));
				Iterator it = activeSales.iterator();
				while (it.hasNext()) {
					packageNames.add(((ActiveSale) it.next()).getPackageName());
				}
				// An empty list skips the dismissed-app query and filtering, and the result comes back untouched.
				if (!packageNames.isEmpty()) {
					// blockingGet blocks the calling thread until the dismissed-app query emits, so
					// this must not run where blocking is forbidden.
					List ids2 = (List) controller.getAppsByPackageNames(packageNames).blockingGet();
					// Drops every sale that ListMatchPredicate matches against the apps returned
					// for those package names; its int argument is 1 here, 5 for opcode 8 and 2
					// for opcode 11.
					CollectionsKt.removeAll(activeSales, new ListMatchPredicate(ids2, 1));
					// Keyword set for this branch; opcodes 8 and 11 read getKeywordFilterAs and
					// getKeywordFilter instead.
					HashSet hashSet = controller.getKeywordFilterNf();
					ArrayList removalList = new ArrayList();
					Iterator it3 = activeSales.iterator();
					while (it3.hasNext()) {
						ActiveSale item = (ActiveSale) it3.next();
						String str = item.getName();
						Locale locale = Locale.ENGLISH;
						locale.getClass();
						// The English locale keeps the upper-casing free of locale rules such as
						// the Turkish dotted i; because contains runs with ignoreCase false, only
						// keywords with no lower-case letters can match a name.
						String uppercase = str.toUpperCase(locale);
						uppercase.getClass();
						Iterator it5 = hashSet.iterator();
						it5.getClass();
						while (it5.hasNext()) {
							Object next = it5.next();
							next.getClass();
							String keyword = (String) next;
							String predicate3 = item.getTags();
							// A sale is queued when its upper-cased name or its unchanged tags
							// contain any keyword; break stops the keyword scan, so a name that
							// matches two keywords is added once.
							if (StringsKt.contains(uppercase, keyword, false)) {
								removalList.add(item);
								break;
							} else if (StringsKt.contains(predicate3, keyword, false)) {
								removalList.add(item);
								break;
							}
						}
					}
					// Removal waits until the scan ends because changing an ArrayList while
					// iterating it throws ConcurrentModificationException.
					activeSales.removeAll(removalList);
				}
				return result;
			}

			case 5: {
				GetActiveSalesResult activeResult = (GetActiveSalesResult) obj;
				activeResult.getClass();
				// With app grouping off, the result passes through unchanged.
				if (controller.isAppGroupingEnabled()) {
					activeResult.groupedByApp();
				}
				return activeResult;
			}

			case 6: {
				RegisterClientResult registerClientResult = (RegisterClientResult) obj;
				registerClientResult.getClass();
				// Stores the client session id under "csid", then clears the client-update flag.
				controller.getSharedPrefs().getPrefs().putString("csid", registerClientResult.getClientSessionId());
				controller.getSharedPrefs().setClientUpdateRequired(false);
				return Unit.INSTANCE;
			}

			case 7: {
				GetActiveSalesResult listResultSource = (GetActiveSalesResult) obj;
				listResultSource.getClass();
				ArrayList activeSales2 = listResultSource.getActiveSales();
				// Finds the sale with the largest active-sale id in one pass and saves that id;
				// for ids 5, 9, 7 it saves 9. Only a strictly larger id replaces the current one,
				// so on ties the first sale is kept, and an empty list saves nothing.
				if (!activeSales2.isEmpty()) {
					Iterator it = activeSales2.iterator();
					Object latest;
					if (it.hasNext()) {
						Object item2 = it.next();
						if (it.hasNext()) {
							long threshold = ((ActiveSale) item2).getActiveSaleId();
							do {
								Object other = it.next();
								long nextValue = ((ActiveSale) other).getActiveSaleId();
								if (threshold < nextValue) {
									item2 = other;
									threshold = nextValue;
								}
							} while (it.hasNext());
						}
						latest = item2;
					} else {
						latest = null;
					}
					ActiveSale predicate2 = (ActiveSale) latest;
					if (predicate2 != null) {
						controller.saveMaxViewedId(predicate2.getActiveSaleId());
					}
				}
				return listResultSource;
			}

			// Same filtering as opcode 4, with predicate argument 5 and the keyword set from
			// getKeywordFilterAs.
			case 8: {
				GetActiveSalesResult activeResult = (GetActiveSalesResult) obj;
				activeResult.getClass();
				ArrayList activeSales = activeResult.getActiveSales();
				ArrayList packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeSales, 10));
				Iterator it = activeSales.iterator();
				while (it.hasNext()) {
					packageNames.add(((ActiveSale) it.next()).getPackageName());
				}
				if (!packageNames.isEmpty()) {
					// Blocks the calling thread just as opcode 4 does.
					List ids2 = (List) controller.getAppsByPackageNames(packageNames).blockingGet();
					CollectionsKt.removeAll(activeSales, new ListMatchPredicate(ids2, 5));
					HashSet hashSet = controller.getKeywordFilterAs();
					ArrayList removalList = new ArrayList();
					Iterator it3 = activeSales.iterator();
					while (it3.hasNext()) {
						ActiveSale item = (ActiveSale) it3.next();
						String str = item.getName();
						Locale locale = Locale.ENGLISH;
						locale.getClass();
						String uppercase = str.toUpperCase(locale);
						uppercase.getClass();
						Iterator it5 = hashSet.iterator();
						it5.getClass();
						while (it5.hasNext()) {
							Object next = it5.next();
							next.getClass();
							String keyword = (String) next;
							String predicate3 = item.getTags();
							if (StringsKt.contains(uppercase, keyword, false)) {
								removalList.add(item);
								break;
							} else if (StringsKt.contains(predicate3, keyword, false)) {
								removalList.add(item);
								break;
							}
						}
					}
					activeSales.removeAll(removalList);
				}
				return activeResult;
			}

			// Same conditional grouping as opcode 5.
			case 9: {
				GetActiveSalesResult activeResult = (GetActiveSalesResult) obj;
				activeResult.getClass();
				if (controller.isAppGroupingEnabled()) {
					activeResult.groupedByApp();
				}
				return activeResult;
			}

			// Same highest-id save as opcode 7.
			case 10: {
				GetActiveSalesResult listResultSource = (GetActiveSalesResult) obj;
				listResultSource.getClass();
				ArrayList activeSales2 = listResultSource.getActiveSales();
				if (!activeSales2.isEmpty()) {
					Iterator it = activeSales2.iterator();
					Object latest;
					if (it.hasNext()) {
						Object item2 = it.next();
						if (it.hasNext()) {
							long threshold = ((ActiveSale) item2).getActiveSaleId();
							do {
								Object other = it.next();
								long nextValue = ((ActiveSale) other).getActiveSaleId();
								if (threshold < nextValue) {
									item2 = other;
									threshold = nextValue;
								}
							} while (it.hasNext());
						}
						latest = item2;
					} else {
						latest = null;
					}
					ActiveSale predicate2 = (ActiveSale) latest;
					if (predicate2 != null) {
						controller.saveMaxViewedId(predicate2.getActiveSaleId());
					}
				}
				return listResultSource;
			}

			// Same filtering as opcode 4, with predicate argument 2 and getKeywordFilter.
			case 11: {
				GetActiveSalesResult activeResult = (GetActiveSalesResult) obj;
				activeResult.getClass();
				ArrayList activeSales = activeResult.getActiveSales();
				ArrayList packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeSales, 10));
				Iterator it = activeSales.iterator();
				while (it.hasNext()) {
					packageNames.add(((ActiveSale) it.next()).getPackageName());
				}
				if (!packageNames.isEmpty()) {
					List ids2 = (List) controller.getAppsByPackageNames(packageNames).blockingGet();
					CollectionsKt.removeAll(activeSales, new ListMatchPredicate(ids2, 2));
					HashSet hashSet = controller.getKeywordFilter();
					ArrayList removalList = new ArrayList();
					Iterator it3 = activeSales.iterator();
					while (it3.hasNext()) {
						ActiveSale item = (ActiveSale) it3.next();
						String str = item.getName();
						Locale locale = Locale.ENGLISH;
						locale.getClass();
						String uppercase = str.toUpperCase(locale);
						uppercase.getClass();
						Iterator it5 = hashSet.iterator();
						it5.getClass();
						while (it5.hasNext()) {
							Object next = it5.next();
							next.getClass();
							String keyword = (String) next;
							String predicate3 = item.getTags();
							if (StringsKt.contains(uppercase, keyword, false)) {
								removalList.add(item);
								break;
							} else if (StringsKt.contains(predicate3, keyword, false)) {
								removalList.add(item);
								break;
							}
						}
					}
					// The removal list becomes a set first, so each membership test in removeAll
					// uses hashing instead of scanning the list.
					activeSales.removeAll(CollectionsKt.toSet(removalList));
				}
				return activeResult;
			}

			// Same conditional grouping as opcode 5.
			case 12: {
				GetActiveSalesResult activeResult = (GetActiveSalesResult) obj;
				activeResult.getClass();
				if (controller.isAppGroupingEnabled()) {
					activeResult.groupedByApp();
				}
				return activeResult;
			}

			// Same highest-id save as opcode 7.
			case 13: {
				GetActiveSalesResult listResultSource = (GetActiveSalesResult) obj;
				listResultSource.getClass();
				ArrayList activeSales2 = listResultSource.getActiveSales();
				if (!activeSales2.isEmpty()) {
					Iterator it = activeSales2.iterator();
					Object latest;
					if (it.hasNext()) {
						Object item2 = it.next();
						if (it.hasNext()) {
							long threshold = ((ActiveSale) item2).getActiveSaleId();
							do {
								Object other = it.next();
								long nextValue = ((ActiveSale) other).getActiveSaleId();
								if (threshold < nextValue) {
									item2 = other;
									threshold = nextValue;
								}
							} while (it.hasNext());
						}
						latest = item2;
					} else {
						latest = null;
					}
					ActiveSale predicate2 = (ActiveSale) latest;
					if (predicate2 != null) {
						controller.saveMaxViewedId(predicate2.getActiveSaleId());
					}
				}
				return listResultSource;
			}

			// Runs the watch-cache and app-cache Completables in sequence; the Single emits the
			// input only after both complete, and an error from either one fails the Single.
			default: {
				GetActiveSalesResult param = (GetActiveSalesResult) obj;
				param.getClass();
				Completable clearWatchCache = controller.clearWatchCache();
				Completable clearAppCache = controller.clearAppCache();
				clearWatchCache.getClass();
				// A null app-cache Completable fails in andThen with "next is null".
				return clearWatchCache.andThen(clearAppCache).toSingleDefault(param);
			}
		}
	}
}
