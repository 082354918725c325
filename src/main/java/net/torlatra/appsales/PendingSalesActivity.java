/*
 * Shows a paged list of pending sales in a recycler view and loads its pages in the background
 * with LoadPendingSalesTask. Page 0 is requested when the activity resumes with an empty list, and
 * again on pull-to-refresh. Later pages are requested through loadNextPage, which first appends a
 * placeholder row. Tapping a row opens that app's details. The like button shows the stored like
 * state, flipped when the app appears in changedAppIds.
 */
package net.torlatra.appsales;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;

import net.torlatra.appsales.adapters.recycler.OnItemClickListener;
import net.torlatra.appsales.adapters.recycler.OnLoadMoreListener;
import net.torlatra.appsales.adapters.recycler.PendingSalesAdapter;
import net.torlatra.appsales.base.BaseActivity;
import net.torlatra.appsales.objects.PendingSale;

public class PendingSalesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    Toolbar toolbar;
    PendingSalesAdapter adapter;

    /**
     * IDs of apps counted as liked; the button reads this set together with changedAppIds.
     */
    protected HashSet<String> likedAppIds = new HashSet<>();
    /**
     * IDs of apps whose like state was toggled here; the shown state is the stored state flipped
     * for these.
     */
    protected HashSet<String> changedAppIds = new HashSet<>();
    int pageNumber = 0;
    boolean loading = false;

    /**
     * Backing list shared with the adapter; a null entry is the placeholder row added by
     * loadNextPage.
     */
    ArrayList<PendingSale> sales = new ArrayList<>();
    boolean allLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_sales);

        // Find the toolbar view inside the activity layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);

        ActionBar actionBar =  getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Set the progress spinner color
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_indicator);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.loading_color_circle),
                PorterDuff.Mode.MULTIPLY);
        swipeRefresh.setColorSchemeResources(R.color.loading_color_circle);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PendingSalesAdapter(this, sales, recycler, this);
        adapter.setOnItemClickListener(this);
        recycler.setAdapter(adapter);

        // Pull-to-refresh starts disabled, but its listener is still registered below so onRefresh
        // runs whenever the gesture is enabled.
        swipeRefresh.setEnabled(false);

        swipeRefresh.setOnRefreshListener(this);

        setupAds(2, adView);

        setupInterstitialAd(R.string.config_interstitial_ad_id_pending_sales);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow closes the activity, so the custom transition in finish is also used
            // here.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown yet, so returning to this screen keeps the pages
        // already loaded.
        if (sales.size() == 0) {
            new LoadPendingSalesTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected String getScreenName() {
        return "PendingSales";
    }

    @Override
    public void loadNextPage() {
        if (!loading) {
            // The null entry is the trailing placeholder row, and the insert notification makes
            // the adapter display it while the next page loads.
            sales.add(null);
            adapter.notifyItemInserted(sales.size() - 1);
            new LoadPendingSalesTask(this, pageNumber + 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        openAppDetails(sales.get(position).appId);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 0 again, not the current page.
        new LoadPendingSalesTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void showAppAddedToast(String appTitle, String appId) {
        super.showAppAddedToast(appTitle, appId);
        Toast.makeText(this, getString(R.string.toast_app_added_to_wl, appTitle), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateLikeButton() {
        // The condition is an exclusive or of liked and changed: liked and unchanged gives blue,
        // unliked but just liked gives blue, liked but just unliked gives gray.
        if (likedAppIds.contains(currentApp.appId) && !changedAppIds.contains(currentApp.appId)
                || !likedAppIds.contains(currentApp.appId) && changedAppIds.contains(currentApp.appId)) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_thumb_blue_24, 0, 0, 0);
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_thumb_gray_24, 0, 0, 0);
        }
    }

    @Override
    protected void toggleLike() {
        // After one toggle an app stays in changedAppIds, so later taps start no further task and
        // only redraw the button.
        if (!changedAppIds.contains(currentApp.appId)) {
            if (!likedAppIds.contains(currentApp.appId)) {
                new LikeAppTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentApp.appId);
                // Only likes are sent as an analytics event; unlikes are not tracked.
                trackEvent("app_like", currentApp.title + " (" + currentApp.appId + ")");
            } else {
                new UnlikeAppTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentApp.appId);
            }
            // The app is marked as changed as soon as the task starts, so the button flips at once
            // without waiting for a result.
            changedAppIds.add(currentApp.appId);
        }
        updateLikeButton();
    }

    @Override
    protected void updateStatus(boolean status) {
        super.updateStatus(status);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing animation with the app's own pair of transition animations.
        overridePendingTransition(R.anim.activity_finish_transition_enter, R.anim.activity_finish_transition_exit);
    }
}
