/*
 * Holds the rows of an app sales list for display. Sales from paged results become typed rows,
 * native ad rows are spliced in at fixed intervals, and a trailing loading row marks that more
 * pages can come. Dismissing an app, developer or keyword goes through the repository and leaves a
 * snackbar state. Undo deletes the stored filter entry, then applyPendingChanges puts the rows
 * held in pendingChanges back in descending id order. Group headers summarise their children,
 * which are cached in childrenByParent and, when the group is expanded, shown right after the
 * header; updateGroup keeps those summaries and the last-in-group flags in step after each change.
 * Subclasses supply the fetch, ad slot, dismiss type and update time.
 */
package unnamed;

import app.viewmodel.SalesViewModel;
import app.watchlist.model.ActiveSale;
import app.filter.FilterType;

import app.sales2.SalesRepository;
import api.results.GetActiveSalesResult;
import android.app.Application;

import androidx.collection.LongSparseArray;
import androidx.collection.LongSparseArrayKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import app.util2.NonNullMutableLiveData;
import app.data.dao.DevBlacklistDao;
import app.data.dao.DismissedAppDao;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import kotlinx.coroutines.BuildersKt;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.LongIterator;

import net.torlatra.appsales.R;
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig;
import net.torlatra.appsales.firebase.remoteconfig.NativeAdsConfigType;

/**
 * Base for list screens: subclasses decide how pages are fetched (fetchApps, onRefresh, setup),
 * while this class owns the shared row list and its edits.
 */
public abstract class AppListViewModel extends SalesViewModel {

    public final NativeAdRotator adManager;
    public final FirebaseRemoteConfig remoteConfig;

    /**
     * Screen load state; it is null until a first load has run, and reload treats null as a reason
     * to fetch.
     */
    public final MutableLiveData<LoadState> viewState = new MutableLiveData<>();
    /**
     * The rows shown by the list; methods edit it in place and then re-post it with setValue so
     * observers see the change.
     */
    public final NonNullMutableLiveData<ArrayList<Item>> appItems = new NonNullMutableLiveData<>(new ArrayList<>());
    /**
     * Set from the last page's result; updateEmptyState shows the empty state only once this is
     * true, and appendPage stops adding a loading row.
     */
    public boolean endReached;

    /**
     * Drives the pull-to-refresh spinner; while it is true, refresh returns without fetching.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    /**
     * Last id reported by the most recent page result, or -1 before any page has arrived.
     */
    public long lastSelectedId = -1L;

    /**
     * Cached children of each group header, keyed by the header's id. appendPage merges page
     * groups in, applyPendingChanges replaces or merges it, and updateGroup builds collapsed
     * headers' summaries from it.
     */
    public final LongSparseArray<ArrayList<ActiveSale>> childrenByParent = new LongSparseArray<>();

    /**
     * When non-empty at apply time, this replaces childrenByParent wholesale instead of merging
     * single restored children; it is cleared with the other undo state.
     */
    public final LongSparseArray<ArrayList<ActiveSale>> pendingChildren = new LongSparseArray<>();
    /**
     * Rows waiting to be put back into the list by applyPendingChanges, for example after an undo;
     * clearPending empties it.
     */
    public final ArrayList<Item> pendingChanges = new ArrayList<>();

    /**
     * Registered with observeForever in the constructor, so it is not tied to any lifecycle and
     * must be removed in onCleared.
     */
    public final ViewModelObserver listObserver = new ViewModelObserver(this, 2);

    /**
     * Kind and values of the last filter action: type 0 holds package names of dismissed apps, 1 a
     * developer name, 2 a keyword. Null means there is nothing to undo or announce.
     */
    public FilterAction snackbarState;
    /**
     * appendPage clears nextPageLoading; refresh copies firstPageLoading into loading after
     * fetchApps returns.
     */
    public boolean firstPageLoading, nextPageLoading;

    public AppListViewModel(
            Application application,
            SalesRepository repository,
            NativeAdRotator nativeAdRotator,
            FirebaseAnalytics analytics,
            FirebaseRemoteConfig remoteConfig
    ) {
        super(application, repository, analytics);
        this.adManager = nativeAdRotator;
        this.remoteConfig = remoteConfig;
        getRepository().getAlertsEnabledState().observeForever(listObserver);
    }


    /**
     * Each row takes the sale's own id, no group (-1), collapsed and not last in a group; nothing
     * here links a row to a group.
     */
    public static ArrayList<Item> wrapApps(ArrayList<ActiveSale> list) {
        ArrayList<Item> items = new ArrayList<>();
        for (ActiveSale sale : list) {
            // type 1 marks a group header, type 0 a single app
            if (sale.isGroupingItem()) {
                items.add(new Item(1, sale.getId(), sale, null, -1L, false, false));
            } else {
                items.add(new Item(0, sale.getId(), sale, null, -1L, false, false));
            }
        }
        return items;
    }

    /**
     * Static helper for a non-forced reload with no selected ids, so a fetch happens only when
     * reload's staleness rule asks for it.
     */
    public static void reloadDefault(AppListViewModel viewModel) {
        viewModel.reload(false, null);
    }

    public abstract FilterType getDismissType();

    /**
     * Reverses the last filter action by deleting its stored entry. Type 0 and type 1 deletes run
     * on the io scheduler and apply the pending rows on the main thread only after they finish,
     * while type 2 saves the keyword set and applies at once. Any other type does nothing, and the
     * analytics event is logged even when there was nothing to restore.
     */
    @Override
    public final void undo() {
        if (snackbarState == null) {
            return;
        }

        HashSet<Object> itemsToRestore = snackbarState.getValues();
        switch (snackbarState.getType()) {
            case 0:
                // Package names of the dismissed apps; when there are none, only the analytics
                // event is logged.
                List<Object> list = CollectionsKt.toList(itemsToRestore);
                if (!list.isEmpty()) {
                    DismissedAppDao appDao = getRepository().getDatabase().getDatabase().dismissedAppDao();
                    // The restored rows come back from the pending changes once the delete is done.
                    Disposable observer = appDao.deleteByPackageNames(list)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::applyPendingChanges, e -> showError(R.string.error_code_unknown, e));
                    getDisposables().add(observer);
                }
                if (getAnalytics() != null) {
                    getAnalytics().logEvent("snackbar_undo_dismissed", null);
                }
                return;

            case 2:
                String word = (String) CollectionsKt.firstOrNull(itemsToRestore);
                if (word != null) {
                    FilterType filterType = getDismissType();
                    HashSet<String> keywords = getRepository().getKeywordFilterFor(filterType);
                    // Removing a word that is not in the set leaves the set unchanged, so the save
                    // still runs but changes nothing.
                    keywords.remove(word);
                    getRepository().saveKeywordFilter(filterType, keywords);
                    applyPendingChanges();
                }

                if (getAnalytics() != null) {
                    getAnalytics().logEvent("snackbar_undo_keyword", null);
                }
                return;

            case 1:
                String developer = (String) CollectionsKt.firstOrNull(itemsToRestore);
                if (developer != null) {
                    // The developer was stored under the highlights type when the filter is shared.
                    FilterType filterType = getRepository().effectiveFilterType(getDismissType());
                    DevBlacklistDao developerDao = getRepository().getDatabase().getDatabase().devBlacklistDao();
                    // Rows are keyed by the ordinal of the effective filter type, so the delete
                    // only matches entries stored under that same type.
                    int ordinal = filterType.ordinal();
                    Disposable observer = developerDao.deleteByDevName(ordinal, developer)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::applyPendingChanges, e -> showError(R.string.error_code_unknown, e));
                    getDisposables().add(observer);
                }
                if (getAnalytics() != null) {
                    getAnalytics().logEvent("snackbar_undo_developer", null);
                }
                return;
        }
    }

    /**
     * Dropping the undo state means the held rows are never restored and a later undo returns at
     * once.
     */
    @Override
    public final void clearUndoState() {
        clearPending();
    }

    /**
     * Splices ad rows into a first page in place and reports why none were added: ads not loaded,
     * premium user, or fewer than six rows. For example, with 20 rows the start positions are 3,
     * 11 and 19; each earlier insert shifts the later ones, so the ads land at indexes 3, 12 and
     * 21.
     */
    public final AdStatus insertAds(ArrayList<Item> entry) {
        if (adManager.isLoaded()) {
            if (getRepository().isPremium()) {
                return AdStatus.NOT_LOADED_PREMIUM;
            }

            if (entry.size() < 6) {
                return AdStatus.NOT_LOADED_LIST_SIZE;
            }

            int adSlot = getAdSlot();
            // Records a rotator index for this slot: slot 1 maps to 2, slot 3 to 3, and any other
            // slot to 0.
            adManager.indexByPosition.put(adSlot, adSlot == 1 ? 2 : adSlot == 3 ? 3 : 0);

            int listSize = entry.size();
            int adOffset = 0;
            int frequency = 8;
            int initialPosition = 3;
            Iterable<Integer> startPositions;

            // first ad after the third entry, then one every eight entries
            if (listSize == 0 || listSize < initialPosition) {
                startPositions = CollectionsKt.emptyList();
            } else {
                ArrayList<Integer> positions = new ArrayList<>();
                positions.add(initialPosition);
                for (int i = initialPosition + 1; i <= listSize; i++) {
                    int current = i - initialPosition;
                    if (current != 0 && current % frequency == 0) {
                        positions.add(i);
                    }
                }
                startPositions = positions;
            }

            for (int startPosition : startPositions) {
                // Start positions count rows of the original list; adding adOffset accounts for
                // the ad rows already inserted before this one.
                int insertIndex = startPosition + adOffset++;
                NativeAd ad = adManager.nextAd(getAdSlot());
                if (ad != null) {
                    int rotatorIndex = adManager.resolveIndex(getAdSlot());
                    // Ad rows carry no sale and get a negative id built from the rotator index;
                    // for example, index 2 gives -1002.
                    entry.add(insertIndex,
                            new Item(3, ((long) (rotatorIndex + 1000)) * -1, null, ad,
                                    -1L, false, false));
                }
            }

            return AdStatus.LOADED;
        } else {
            return AdStatus.NOT_LOADED;
        }

    }

    /**
     * Splices ads into a later page, continuing the every-eight rhythm from position, which is the
     * list size before the page. With position 20 the offset caps at 8, so page indexes 0, 8 and
     * 16 qualify; with position 5 they are 3 and 11; with position 0 they are 8 and 16. Index
     * listSize qualifies too, so an ad can end the page.
     */
    public final void insertAdsAt(ArrayList<Item> list, int position) {
        if (getRepository().isPremium() || !adManager.isLoaded()) {
            return;
        }
        int listSize = list.size();
        int adOffset = 0;
        int frequency = 8;
        Iterable<Integer> startPositions;

        if (listSize == 0) {
            startPositions = CollectionsKt.emptyList();
        } else {
            int offset = Math.min(frequency, position);
            ArrayList<Integer> positions = new ArrayList<>();
            for (int i = 0; i <= listSize; i++) {
                int current = i + offset;
                if (current != 0 && current % frequency == 0) {
                    positions.add(i);
                }
            }
            startPositions = positions;
        }

        for (int startPosition : startPositions) {
            int insertIndex = startPosition + adOffset++;
            NativeAd ad = adManager.nextAd(getAdSlot());
            if (ad != null) {
                int rotatorIndex = adManager.resolveIndex(getAdSlot());
                list.add(insertIndex,
                        new Item(3, ((long) (rotatorIndex + 1000)) * -1, null, ad,
                                -1L, false, false));
            }
        }
    }

    public abstract int getAdSlot();

    public abstract long getLastUpdateTime();

    public abstract void fetchApps(boolean loadFromRemote, List filter);

    /**
     * Ends the undo window: the held rows, the replacement children and the snackbar state are all
     * dropped.
     */
    public final void clearPending() {
        pendingChanges.clear();
        pendingChildren.clear();
        snackbarState = null;
    }


    public abstract void onRefresh();

    /**
     * Pull to refresh: a full load from the first page that keeps the rows on screen; loading
     * drives the pull spinner until the load ends.
     */
    public final void refresh() {
        // A load that is already driving the spinner blocks another one.
        if (Boolean.TRUE.equals(loading.getValue())) {
            return;
        }
        fetchApps(true, null);
        // Read after fetchApps returns, so the spinner shows only if fetchApps left a first-page
        // load flagged.
        loading.setValue(firstPageLoading);
    }

    /**
     * Looks the row up by id and returns quietly if it is gone or carries no sale, as ad and
     * loading rows do. Otherwise it saves the app record on the io scheduler and hands the row,
     * the list and the sale to a SaleDismissTask of kind 0 on the main thread; errors show the
     * unknown-error message.
     */
    public final void dismissItem(long id) {
        ArrayList<Item> list = (ArrayList<Item>) (Object) appItems.getValue();
        Item item = (Item) CollectionsKt.getOrNull(list, CollectionsKt.indexOfFirst(list, o -> o.id == id));
        if (item == null) {
            return;
        }
        ActiveSale sale = item.sale;
        if (sale == null) {
            return;
        }
        Disposable observer = getRepository()
                .saveAppRecord(sale.getPackageName(), sale.getName(), sale.getDeveloperName(), sale.getIconUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaleDismissTask(this, item, list, sale, 0), e -> showError(R.string.error_code_unknown, e));
        getDisposables().add(observer);
    }

    /**
     * Uses the same lookup and save as dismissItem; only the SaleDismissTask kind differs, here 1.
     */
    public final void dismissApp(long id) {
        ArrayList<Item> newAppList = (ArrayList<Item>) (Object) appItems.getValue();
        Item item = (Item) CollectionsKt.getOrNull(newAppList, CollectionsKt.indexOfFirst(newAppList, o -> o.id == id));
        if (item == null) {
            return;
        }
        ActiveSale sale = item.sale;
        if (sale == null) {
            return;
        }

        Disposable observer = getRepository()
                .saveAppRecord(sale.getPackageName(), sale.getName(), sale.getDeveloperName(), sale.getIconUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaleDismissTask(this, item, newAppList, sale, 1), e -> showError(R.string.error_code_unknown, e));
        getDisposables().add(observer);
    }

    public abstract void setup();

    /**
     * A next page: its rows (with ads from the page's position on) go where the loading row was;
     * a loading row follows while more pages can come.
     */
    public final void appendPage(GetActiveSalesResult result) {
        ArrayList<Item> list = appItems.getValue();
        // The previous page's trailing loading row (viewType -1) is removed first, so list.size()
        // below is the real row count used as the ad position.
        if (!list.isEmpty() && list.get(list.size() - 1).viewType == -1) {
            list.remove(list.size() - 1);
        }
        ArrayList<Item> page = wrapApps(result.getActiveSales());
        insertAdsAt(page, list.size());
        list.addAll(page);
        // A loading row is added only when more pages exist and this page brought rows, so an
        // empty page cannot leave a spinner at the end.
        if (!result.getEndReached() && !page.isEmpty()) {
            list.add(new Item(-1, 0L, null, null, -1L, false, false));
        }
        // Page groups are merged into the cache; a group with the same key is overwritten by the
        // newer page.
        childrenByParent.putAll(result.getGroupedSales());
        lastSelectedId = result.getLastId();
        endReached = result.getEndReached();
        nextPageLoading = false;
        // The same list instance is re-posted after in-place edits; endReached is set before
        // updateEmptyState reads it.
        appItems.setValue(list);
        updateEmptyState();
        // A page that follows an emptied first page ends its loading state, or asks for the next.
        if (!list.isEmpty()) viewState.setValue(LoadState.LOADED);
        else if (!endReached) onRefresh();
    }

    @Override
    public final void onCleared() {
        // Pairs with the observeForever call in the constructor; without it the repository's
        // LiveData would keep a reference to this cleared view model.
        getRepository().getAlertsEnabledState().removeObserver(listObserver);
        super.onCleared();
    }

    /**
     * For non-premium users, starts a native ad load in the view model scope when remote config
     * enables native ads. It then fetches with loadFromRemote false only when needed, and it
     * always drops the undo state.
     */
    public final void reload(boolean force, List selectedIds) {
        if (!getRepository().isPremium() && AppSalesRemoteConfig.INSTANCE.getNativeAdsConfigType(remoteConfig) == NativeAdsConfigType.ENABLED) {
            BuildersKt.launch(
                    ViewModelKt.getViewModelScope(this),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new LoadNativeAdsCoroutine(this, null, 0)
            );
        }

        // reload when forced, never loaded or older than ten minutes
        if (force || viewState.getValue() == null
                || (System.currentTimeMillis() - getLastUpdateTime()) / 60_000 > 10L) {
            // Whole minutes are compared, so 10 minutes 59 seconds gives 10 and no fetch, while 11
            // minutes gives a fetch.
            fetchApps(false, selectedIds);
        }
        clearPending();
    }

    /**
     * Restores held rows in descending id order, headers first so that children placed afterwards
     * can find their parent. It then rebuilds the child cache and every affected header. When
     * nothing is pending it does nothing, and the undo state is kept.
     */
    public final void applyPendingChanges() {
        if (pendingChanges.isEmpty()) {
            return;
        }

        ArrayList<Item> list = (ArrayList<Item>) (Object) appItems.getValue();
        LinkedHashSet<Long> groupsToUpdate = new LinkedHashSet<>();

        ArrayList<Item> newItems = new ArrayList<>();
        for (Item item : pendingChanges) {
            if (item.viewType == 1) {
                newItems.add(item);
            }
        }
        for (Item item : newItems) {
            long newId = Math.abs(item.id);
            // A header goes before the first app or header row with a smaller absolute id. For
            // example, in rows 50, 30, 10 a header with id 40 goes to index 1, and one smaller
            // than all of them goes to the end.
            int index = CollectionsKt.indexOfFirst(list, insertAt ->
                    (insertAt.viewType == 0 || insertAt.viewType == 1) && Math.abs(insertAt.id) < newId);
            if (index == -1) {
                index = list.size();
            }
            list.add(index, item);
            groupsToUpdate.add(item.id);
        }

        ArrayList<Item> childrenChanges = new ArrayList<>();
        for (Item item : pendingChanges) {
            if (item.viewType != 1) {
                childrenChanges.add(item);
            }
        }
        for (Item item : childrenChanges) {
            long groupId = item.groupId;
            long appId = item.id;

            // Ungrouped rows use the same descending rule but skip viewType 2 rows when looking
            // for their spot.
            if (groupId == -1L) {
                int index = CollectionsKt.indexOfFirst(list, item1 ->
                        (Math.abs(item1.id) < appId) && (item1.viewType != 2));
                if (index == -1) {
                    index = list.size();
                }
                list.add(index, item);
            } else {
                // A child of a collapsed or absent group is not inserted into the list; it still
                // reaches the cache below.
                Item parent = (Item) CollectionsKt.firstOrNull(list, pa -> pa.id == groupId);
                // children are only shown when their group is expanded
                if (parent != null && parent.expanded) {
                    ArrayList<Item> groupMembers = new ArrayList<>();

                    for (Item existing : list) {
                        if (existing.groupId == groupId) {
                            groupMembers.add(existing);
                        }
                    }

                    int indexInGroup = CollectionsKt.indexOfFirst(groupMembers, member -> member.id < appId);
                    if (indexInGroup == -1) {
                        indexInGroup = groupMembers.size();
                    }

                    int parentIndex = list.indexOf(parent);
                    // Expects the group's shown children to sit right after the header, with
                    // indexInGroup counting them in descending id order. For example, children 9
                    // and 5 with a new child 7 give index 1, which places the new child two rows
                    // after the header.
                    list.add(parentIndex + indexInGroup + 1, item);

                    groupsToUpdate.add(groupId);
                }
            }
        }

        // Replacement children win over merging; otherwise each grouped restored sale joins its
        // parent's cache in descending id order.
        if (!pendingChildren.isEmpty()) {
            childrenByParent.clear();
            childrenByParent.putAll(pendingChildren);
        } else {
            ArrayList<Item> childItems = new ArrayList<>();
            for (Item item : pendingChanges) {
                if (item.groupId != -1L) {
                    childItems.add(item);
                }
            }

            for (Item childItem : childItems) {
                ActiveSale childSale = childItem.sale;
                long childId = childItem.id;

                if (childSale != null) {
                    ArrayList<ActiveSale> targetChildren = childrenByParent.get(childItem.groupId);

                    if (targetChildren == null) {
                        targetChildren = new ArrayList<>();
                        childrenByParent.put(childItem.groupId, targetChildren);
                    }

                    // A sale already cached under the same id is not added twice.
                    boolean exists = !targetChildren.isEmpty()
                            && CollectionsKt.any(targetChildren, c -> c.getId() == childId);

                    if (!exists) {
                        int insertPos = CollectionsKt.indexOfFirst(targetChildren, c -> c.getId() < childId);
                        if (insertPos == -1) {
                            insertPos = targetChildren.size();
                        }
                        targetChildren.add(insertPos, childSale);
                    }
                }
            }
        }

        // Every cached group is refreshed, not only the touched ones; the LinkedHashSet keeps each
        // id once.
        LongIterator parentIterator = LongSparseArrayKt.keyIterator(childrenByParent);
        while (parentIterator.hasNext()) {
            groupsToUpdate.add(parentIterator.nextLong());
        }

        for (long groupId : groupsToUpdate) {
            updateGroup(list, groupId);
        }

        appItems.setValue(list);
        // Restoring rows into an empty screen turns it back into a loaded one; clearPending then
        // closes the undo window.
        if (viewState.getValue() == LoadState.EMPTY) {
            viewState.setValue(LoadState.LOADED);
        }
        clearPending();
    }

    /**
     * Only ever sets EMPTY, and only after the last page; a list whose rows are all ads counts as
     * empty. It never resets the state to LOADED.
     */
    public final void updateEmptyState() {
        ArrayList<Item> list = (ArrayList<Item>) (Object) appItems.getValue();
        boolean listIsEmpty = list.isEmpty();
        // a list holding only ads counts as empty
        boolean isEmpty = list.isEmpty()
                || CollectionsKt.all(list, item -> item.viewType == 3);
        if ((listIsEmpty || isEmpty) && endReached) {
            viewState.setValue(LoadState.EMPTY);
        }
    }

    /**
     * Builds the snackbar text for the current action. For a keyword, the parameter is a string
     * resource id whose text fills the message; for apps, a plural is chosen by the number of
     * package names (3 names give the quantity-3 form); for a developer, a fixed string is used.
     * Unknown types post nothing.
     */
    public final void showSnackbar(int localizedDeveloperName) {
        if (snackbarState == null) {
            return;
        }

        HashSet<Object> affectedValue = snackbarState.getValues();
        String message;

        switch (snackbarState.getType()) {
            case 2:
                String developerName = getApplication().getString(localizedDeveloperName);
                message = getString(R.string.snackbar_keyword_added, developerName);
                break;

            case 0:
                message = getApplication().getResources()
                        .getQuantityString(R.plurals.snackbar_app_dismissed, affectedValue.size(),
                                affectedValue.size());
                break;

            case 1:
                message = getString(R.string.snackbar_developer_dismissed);
                break;

            default:
                message = null;
                break;
        }

        if (message != null) {
            getSnackbarMessage().setValue(message);
        }
    }

    /**
     * Keeps one group consistent: it re-flags which shown child is last, then rebuilds the
     * header's title, best discount, entry list and icons. When neither shown nor cached children
     * exist, the rows matching LongMatchPredicate for this id are removed and the method returns.
     */
    public final void updateGroup(ArrayList<Item> list, long groupId) {
        int currentChildCount = list != null && list.isEmpty() ? 0
                : CollectionsKt.count(list, item -> item.groupId == groupId);
        ArrayList<ActiveSale> expectedSales = childrenByParent.get(groupId);
        int expectedChildCount = expectedSales != null ? expectedSales.size() : 0;

        if (currentChildCount != 0 || expectedChildCount != 0) {
            int index = 0;
            for (Item member : list) {
                if (member.groupId == groupId) {
                    Item following = (Item) CollectionsKt.getOrNull(list, index + 1);
                    // A member is last when the next row belongs to another group or no row
                    // follows. For example, group 7 rows at indexes 4 and 5 followed by an app
                    // give false for 4 and true for 5.
                    boolean shouldBeLast = (following != null ? following.groupId : -1L) != groupId;
                    if (member.lastInGroup != shouldBeLast) {
                        Item updated = member.copy(member.viewType, member.id, member.sale, member.nativeAd,
                                member.groupId, member.expanded, shouldBeLast);
                        list.set(index, updated);
                    }
                }
                index++;
            }
        } else {
            CollectionsKt.removeAll(list, new LongMatchPredicate(groupId, 2));
            return;
        }

        Item parent = (Item) CollectionsKt.firstOrNull(list, g -> g.id == groupId);

        if (parent != null) {
            List<ActiveSale> groupedSales;
            // Expanded headers summarise their shown children and collapsed ones the cached list,
            // or an empty list when nothing is cached.
            if (parent.expanded) {
                ArrayList<ActiveSale> salesList = new ArrayList<>();
                for (Item item : CollectionsKt.filter(list, item -> item.groupId == groupId)) {
                    ActiveSale childSale = item.sale;
                    if (childSale != null) {
                        salesList.add(childSale);
                    }
                }
                groupedSales = salesList;
            } else {
                ArrayList<ActiveSale> cachedChildren = childrenByParent.get(groupId);
                groupedSales = cachedChildren != null ? cachedChildren : CollectionsKt.emptyList();
            }


            int parentIndex = list.indexOf(parent);
            ActiveSale parentSale = parent.sale;
            ActiveSale updatedSale = null;
            if (parentSale != null) {
                String combinedName = AppUtils.buildGroupingTitle(getApplication(), groupedSales);
                String combinedPrice = AppUtils.formatBestDiscount(getApplication(), groupedSales);
                // A limit of -1 means no truncation, so every child appears in the joined text,
                // separated by commas.
                String combinedEntries = CollectionsKt.joinToString(groupedSales, ", ", "", "", -1, "...", new QueryDispatchFunction(4));
                ArrayList<String> iconUrls = new ArrayList<>(CollectionsKt.map(groupedSales, sale -> sale.getIconUrl()));

                updatedSale = parentSale.withGrouping(combinedName, combinedPrice, iconUrls, combinedEntries);
            }
            // A header without a sale is still replaced, with a null sale.
            Item updatedParent = parent.copy(parent.viewType, parent.id, updatedSale, parent.nativeAd,
                    parent.groupId, parent.expanded, parent.lastInGroup);

            list.set(parentIndex, updatedParent);
        }
    }

    /**
     * Emits one second after the wrapped source, on the computation scheduler; disposal is moved
     * to the single scheduler.
     */
    public final Single<Boolean> createDelayedFlow() {
        // ForwardingCallback kind 3 waits for the application and the ads, then emits isLoaded.
        Single<Boolean> source = Single.create((SingleOnSubscribe<Boolean>) new ForwardingCallback(this, 3));
        return source.delay(1, TimeUnit.SECONDS, Schedulers.computation())
                .unsubscribeOn(Schedulers.single());
    }
}
