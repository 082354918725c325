/*
 * Shows a paged, pull-to-refresh list of Paid2FreeApp entries in a RecyclerView, and starts the
 * first load when the activity resumes with an empty list. The apps list is shared with
 * PaidAppsAdapter, which gets this activity as both its load-more and item-click listener.
 * onLoadMore appends a null row and starts LoadPaid2FreeAppsTask for the next page, while
 * onRefresh and onResume start it at page 0. The loading and reachedEnd flags decide whether
 * another page may be requested.
 */
package net.torlatra.appsales;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.torlatra.appsales.ui.adapters.ItemClickListener;
import net.torlatra.appsales.ui.adapters.LoadMoreListener;
import net.torlatra.appsales.ui.adapters.PaidAppsAdapter;
import net.torlatra.appsales.base.BaseActivity;
import net.torlatra.appsales.objects.Paid2FreeApp;

public class Paid2FreeAppsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, ItemClickListener {

    /**
     * Page index that onLoadMore adds one to when it requests more. It starts at 0, the page that
     * onResume and onRefresh request.
     */
    int page = 0;
    boolean loading = false;
    /**
     * Backing list handed to the adapter in onCreate, so any change here must be followed by an
     * adapter notify call. It may hold a trailing null while a page loads.
     */
    ArrayList<Paid2FreeApp> apps = new ArrayList<Paid2FreeApp>();
    PaidAppsAdapter adapter;

    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;

    Toolbar toolbar;

    boolean refreshing = false;

    boolean reachedEnd;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the custom animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_finish_transition_enter, R.anim.activity_finish_transition_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid2free);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_indicator);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler);

        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.loading_color_circle), PorterDuff.Mode.MULTIPLY);
        swipeRefresh.setColorSchemeResources(R.color.loading_color_circle);

        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PaidAppsAdapter(this, apps, rv, this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);

        // Pull-to-refresh starts disabled. The listener below is registered anyway, so onRefresh
        // fires once the layout is enabled.
        swipeRefresh.setEnabled(false);

        swipeRefresh.setOnRefreshListener(this);

        setupNavigation(6, navigationContainer);

        overlayView.setVisibility(View.GONE);
    }

    @Override
    protected void onActionBarReady(boolean customBar) {}

    @Override
    protected String getScreenTitle() {
        return "Paid2Free";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to the screen keeps the entries already
        // loaded instead of fetching page 0 again.
        if (apps.size() == 0) {
            new LoadPaid2FreeAppsTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Home finishes the activity, but the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        new LoadPaid2FreeAppsTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoadMore() {
        if (!loading && !reachedEnd) {
            // The null entry adds one row at the end of the list while the next page is requested.
            // Its index is apps.size() - 1, so 20 loaded apps give index 20.
            apps.add(null);
            adapter.notifyItemInserted(apps.size() - 1);
            new LoadPaid2FreeAppsTask(this, page + 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        showAppDetails(apps.get(position).name);
    }

}
