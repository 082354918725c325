/*
 * Runs the app search screen. performSearch, reached from the keyboard's search action or the
 * search icon, starts requestSearch for a non-empty term, logs it and hides the keyboard.
 * requestSearch clears the list, shows the spinner and runs ApiClient.searchApps through a
 * Callable. Its callbacks either fill searchResults or report the error. searchResults is the
 * state shared with the adapter, the click callbacks and the watchlist hooks, and every lookup in
 * it goes by packageName. The inherited add and remove calls report back through the onAdded,
 * onRemoved and Failed overrides. Those overrides keep each item's onWatchlist flag and its row in
 * step.
 */
package net.torlatra.appsales;

import a.b.e_2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.torlatra.appsales.activity.BaseActivity2;
import net.torlatra.appsales.adapter.recycler.SearchResultListener;
import net.torlatra.appsales.analytics.AnalyticsLogger;
import net.torlatra.appsales.backend.ApiClient;
import net.torlatra.appsales.backend.ApiException;
import net.torlatra.appsales.model.AppSearchItem;
import net.torlatra.appsales.utils.AppUtils;

/* **************************************************************************************************
 *                                  SearchResultActivity
 ****************************************************************************************************/
public class SearchResultActivity extends BaseActivity2 implements TextView.OnEditorActionListener, SearchResultListener.Callback {

    private RecyclerView resultsRecyclerView;
    /**
     * The adapter holds this same list instance, so results are cleared and refilled in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<AppSearchItem> searchResults = new ArrayList<>();
    private SearchResultListener resultAdapter;
    private EditText searchEditText;
    private ProgressBar progressBar;

    /* *************************************************************************************
     *                                      onCreate
     ***************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        a((Toolbar) findViewById(R.id.toolbar));
        h().a(true);
        h().b(false);

        resultsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchEditText = (EditText) findViewById(R.id.et_search);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Tints the spinner's indeterminate drawable with a MULTIPLY filter built from the
        // loading_circle color resource.
        progressBar.getIndeterminateDrawable().setColorFilter(android.support.v4.a.b_2.c(this, R.color.loading_circle), PorterDuff.Mode.MULTIPLY);

        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as both the context and the callback, so row clicks arrive in
        // onItemClick, onItemLongClick and toggleWatchlist.
        resultAdapter = new SearchResultListener(this, searchResults, this);
        resultsRecyclerView.setAdapter(resultAdapter);

        searchEditText.setOnEditorActionListener(this);
        // The icon's clicks reach onClick below, which sends every other view id to the inherited
        // handler.
        findViewById(R.id.iv_search).setOnClickListener(this);

        setupAds(4, premium, false);
        loadAds();

        // Premium users get zero padding on the list. onPremiumPurchased does the same for a
        // purchase made while this screen is open.
        if(premium)
            resultsRecyclerView.setPadding(0, 0, 0, 0);
    }

    /* *************************************************************************************
     *                                      onOptionsItemSelected
     ***************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes through the overridden finish, so the custom exit animation
            // plays. The inherited handler still gets the item afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /* *************************************************************************************
     *                                      finish
     ***************************************************************************************/
    @Override
    public void finish()
    {
        super.finish();
        // overridePendingTransition must follow super.finish to replace the default close
        // animation.
        overridePendingTransition(R.anim.activity_finish_transition_enter, R.anim.activity_finish_transition_exit);
    }

    /* *************************************************************************************
     *                                      onClick
     ***************************************************************************************/
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.iv_search:
                performSearch();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /* *************************************************************************************
     *                                      onItemClick
     ***************************************************************************************/
    @Override
    public void onItemClick(int pos)
    {
        // A position of -1 is ignored rather than used as a list index.
        if(pos == -1)
            return;

        AppSearchItem app = searchResults.get(pos);
        // The "search" argument marks where the details were opened from, and the analytics event
        // uses the same value.
        openAppDetails(app.packageName, "search");
        AnalyticsLogger.logAppSelected(analytics, app.name, app.packageName, "search");
    }

    /* *************************************************************************************
     *                                      onItemLongClick
     ***************************************************************************************/
    @Override
    public void onItemLongClick(int pos)
    {
        if(pos == -1)
            return;

        showAppOptions(searchResults.get(pos).packageName);
    }

    /* *************************************************************************************
     *                                      toggleWatchlist
     ***************************************************************************************/
    @Override
    public boolean toggleWatchlist(String app)
    {
        // Scans for the first item with the given package. Based on its current flag it starts the
        // inherited remove or add call. It then flips the flag straight away, before that call
        // reports back. Example: an item with onWatchlist false calls addToWatchlist, becomes true
        // and returns true. The failure hooks below undo the flip. A package not in the list
        // returns false, the same value as "now off".
        int i;
        for(i=0; i<searchResults.size(); i++) {
            if(searchResults.get(i).packageName.equals(app)) {
                if(searchResults.get(i).onWatchlist)
                    removeFromWatchlist(searchResults.get(i).packageName, searchResults.get(i).name);
                else
                    addToWatchlist(searchResults.get(i).packageName, searchResults.get(i).name);

                searchResults.get(i).onWatchlist = !searchResults.get(i).onWatchlist;
                watchlistChanged = true;
                return searchResults.get(i).onWatchlist;
            }
        }

        return false;
    }

    /* *************************************************************************************
     *                                      onAddToWatchlistFailed
     ***************************************************************************************/
    @Override
    protected void onAddToWatchlistFailed(String packageName) {
        // Undoes the flag set by toggleWatchlist for every matching item, not just the first, and
        // redraws each of those rows.
        super.onAddToWatchlistFailed(packageName);

        for(int i=0; i<searchResults.size(); i++) {
            AppSearchItem appSearchItem = searchResults.get(i);
            if(appSearchItem.packageName.equals(packageName)) {
                searchResults.get(i).onWatchlist = false;
                resultAdapter.notifyItemChanged(i);
            }
        }
    }

    /* *************************************************************************************
     *                                      onRemoveFromWatchlistFailed
     ***************************************************************************************/
    @Override
    protected void onRemoveFromWatchlistFailed(String packageName) {
        // The mirror of the add-failure hook: matching items go back to being on the watchlist.
        super.onRemoveFromWatchlistFailed(packageName);

        for(int i=0; i<searchResults.size(); i++) {
            AppSearchItem appSearchItem = searchResults.get(i);
            if(appSearchItem.packageName.equals(packageName)) {
                searchResults.get(i).onWatchlist = true;
                resultAdapter.notifyItemChanged(i);
            }
        }
    }

    /* *************************************************************************************
     *                                      onEditorAction
     ***************************************************************************************/
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the search action is consumed. Other actions return false, so the EditText keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            performSearch();

            return true;
        }
        return false;
    }

    /* *************************************************************************************
     *                                      performSearch
     ***************************************************************************************/
    private void performSearch()
    {
        String searchTerm = searchEditText.getText().toString();

        // An empty field does nothing. Any other text, even a single space, is searched as typed.
        if(searchTerm.length() > 0) {
            requestSearch(searchTerm);

            AnalyticsLogger.logSearch(analytics, searchTerm);

            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed using the window token of whichever view has focus.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /* *************************************************************************************
     *                                      requestSearch
     ***************************************************************************************/
    public void requestSearch(final String query)
    {
        // Old results disappear and the spinner shows before the request starts. On failure the
        // list therefore stays empty.
        searchResults.clear();
        resultAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        // Wraps the blocking ApiClient call in a Callable. An ApiException thrown there reaches
        // the Throwable overload of a below.
        e_2<ArrayList<AppSearchItem>> singleSource = e_2.b(new Callable<ArrayList<AppSearchItem>>() {
            @Override
            public ArrayList<AppSearchItem> call() throws ApiException {
                return ApiClient.getInstance()
                        .searchApps(getLocaleCode(), query);
            }
        });

        // Whatever c returns is handed to disposables.a. Of the observer's two a overloads, the
        // Throwable one handles failure and the list one handles success.
        disposables.a(singleSource.b(a.b.h.a_2.a()).a(a.b.a.b.a_2.a()).c(new a.b.f.b_2<ArrayList<AppSearchItem>>()
        {
            @Override
            public void a(Throwable e)
            {
                // The error goes to AppUtils.handleError with false. The spinner is hidden and the
                // exception is logged under the label "requestSearchResult".
                AppUtils.handleError(SearchResultActivity.this, e, false);
                progressBar.setVisibility(View.GONE);

                AnalyticsLogger.logException(analytics, "requestSearchResult", e);
            }

            @Override
            public void a(ArrayList<AppSearchItem> result) {
                // Clearing again makes the last response to arrive replace what is shown. Two
                // quick searches therefore never have their results concatenated.
                searchResults.clear();
                searchResults.addAll(result);
                resultAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    protected void onPremiumStateChanged(boolean premium) {
        super.onPremiumStateChanged(premium);
    }

    /* *************************************************************************************
     *                                      onWatchlistButtonClicked
     ***************************************************************************************/
    @Override
    protected void onWatchlistButtonClicked()
    {
        // Nothing happens without an inherited selectedApp. Otherwise the watchlist is toggled by
        // its package name.
        if(selectedApp == null)
            return;

        watchlistChanged = true;
        toggleWatchlist(selectedApp.packageName);
        updateBookmarkIcon();

        // Every row with the selected app's package is redrawn, so the list reflects the toggled
        // flag.
        for(int i=0; i<searchResults.size(); i++) {
            if(searchResults.get(i).packageName.equals(selectedApp.packageName))
                resultAdapter.notifyItemChanged(i);
        }
    }

    /* *************************************************************************************
     *                                      onPremiumPurchased
     ***************************************************************************************/
    @Override
    protected void onPremiumPurchased() {
        super.onPremiumPurchased();

        // Clears the list padding, as onCreate does for users who are already premium.
        resultsRecyclerView.setPadding(0, 0, 0, 0);
    }

    /* *************************************************************************************
     *                                      onAddedToWatchlist
     ***************************************************************************************/
    @Override
    protected void onAddedToWatchlist(String appName, String packageName, int count, int maxCount) {
        super.onAddedToWatchlist(appName, packageName, count, maxCount);

        // The toast is shown only when no selectedApp is set. It uses the list item's name, not
        // the appName argument, and appends the counts, e.g. " (3/10)". The break keeps it to one
        // toast even if the package appears twice.
        if(selectedApp == null) {
            for(AppSearchItem appSearchItem : searchResults) {
                if(appSearchItem.packageName.equals(packageName)) {
                    String msg = getString(R.string.toast_app_added_to_wl, appSearchItem.name) + " (" + count + "/" + maxCount + ")";
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /* *************************************************************************************
     *                                      onRemovedFromWatchlist
     ***************************************************************************************/
    @Override
    protected void onRemovedFromWatchlist(String appName, String packageName, int count, int maxCount) {
        super.onRemovedFromWatchlist(appName, packageName, count, maxCount);

        // Same rule as the added case: no toast while selectedApp is set, and only the first match
        // shows one.
        if(selectedApp == null) {
            for(AppSearchItem appSearchItem : searchResults) {
                if(appSearchItem.packageName.equals(packageName)) {
                    String msg = getString(R.string.toast_app_removed_from_wl, appSearchItem.name)  + " (" + count + "/" + maxCount + ")";
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /* *************************************************************************************
     *                                      onAppStateChanged
     ***************************************************************************************/
    @Override
    protected void onAppStateChanged(String packageName, boolean state, String info) {
        // The index is counted alongside the for-each, so notifyItemChanged gets the position of
        // the first matching item only.
        int i = 0;
        for(AppSearchItem appSearchItem : searchResults) {
            if(appSearchItem.packageName.equals(packageName)) {
                resultAdapter.notifyItemChanged(i);
                break;
            }
            i++;
        }
    }

    /* *************************************************************************************
     *                                      updateBookmarkIcon
     ***************************************************************************************/
    public void updateBookmarkIcon() {
        // Expects selectedApp to be non-null. onWatchlistButtonClicked returns early before
        // calling this when it is null.
        if(selectedApp.onWatchlist)
            watchlistButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_bookmark_check_24, 0, 0, 0);
        else
            watchlistButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_bookmark_add_gray_24, 0, 0, 0);
    }

    /* *************************************************************************************
     *                                      getBannerAdUnitId
     ***************************************************************************************/
    @Override
    protected String getBannerAdUnitId(boolean nonPersonalized) {
        // Picks the search screen's banner unit, using the non-personalized resource when asked.
        return getString(nonPersonalized ? R.string.config_ads_banner_id_searchresult_non_personalized : R.string.config_ads_banner_id_searchresult);
    }
}
