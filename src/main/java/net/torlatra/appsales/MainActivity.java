/*
 * Hosts four swipeable tabs (sales, pending sales, now free, watchlist) in a ViewPager, with a
 * navigation drawer that shows login and premium status and a floating button that opens search.
 * Changes made while a tab is off-screen are recorded in per-tab boolean flags. These changes come
 * from detail screens, login, watchlist edits and returned child activities. A flag is applied
 * when that tab's position is next passed to b, or when the adapter first creates the watchlist
 * fragment. Drawer menu picks are only stored in pendingMenuAction and carried out in
 * onDrawerClosed. Fragments are looked up by the tags the pager adapter gives them, so every
 * getter may return null before its page exists.
 */
package net.torlatra.appsales;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.torlatra.appsales.analytics.AnalyticsLogger;
import net.torlatra.appsales.base.BaseDrawerActivity;
import net.torlatra.appsales.fragments.NowFreeFragment;
import net.torlatra.appsales.fragments.PendingSalesFragment;
import net.torlatra.appsales.fragments.SalesFragment;
import net.torlatra.appsales.fragments.TabRefreshListener;
import net.torlatra.appsales.fragments.WatchlistFragment;
import net.torlatra.appsales.utils.AppUtils;

public class MainActivity extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener, DrawerLayout.DrawerListener, View.OnClickListener, TabRefreshListener {

    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    /**
     * Starts from the stored "lpinfo_dismissed" preference and is set true the first time the hint
     * is shown. The long-press hint therefore appears at most once per activity instance, and
     * never again once its checkbox was ticked.
     */
    protected boolean longPressInfoShown = false;
    /**
     * Each NeedsRefresh flag marks a tab whose data went stale while another tab was shown. b
     * reloads that tab when its position arrives and then clears the flag.
     */
    private boolean watchlistNeedsRefresh = false;
    private boolean salesNeedsRefresh = false;
    private boolean pendingNeedsRefresh = false;
    private boolean nowFreeNeedsRefresh = false;

    private Button upgradeButton;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private TextView loginNameView;
    private ImageView premiumIcon;
    private View loginArrow;
    private String loginName;
    /**
     * Drawer choice waiting for the drawer to close. The codes are 2 chart, 4 settings, 5 contact,
     * 6 other apps, 7 rate and 8 share; after a close it is reset to -1. Its initial 0 matches no
     * case, so a close before any pick does nothing.
     */
    private int pendingMenuAction;

    @Override
    protected String getBannerAdId(boolean nonPersonalized) {
        // Chooses the non-personalized list banner ad unit when asked, otherwise the personalized
        // one.
        return getString(nonPersonalized?
                R.string.config_ads_banner_id_list_non_personalized:R.string.config_ads_banner_id_list);
    }

    @Override
    public void showAppDetails(String marketUrl) {
        // Stores mode 2 in the shared detailsMode field before the base call; openDetailsWithMode6
        // and openDetailsWithMode0 do the same with 6 and 0.
        detailsMode = 2;
        super.showAppDetails(marketUrl);
    }

    private void showLoginMenu() {
        PopupMenu popup = new PopupMenu(this, loginArrow, Gravity.TOP | Gravity.END);
        // The menu is chosen by whether a login name is stored: null offers login, anything else
        // offers logout.
        popup.getMenuInflater().inflate(loginName == null ? R.menu.menu_not_logged_in : R.menu.menu_logged_in, popup.getMenu());

        popup.show();
        // The listener is attached after show(), but item clicks can only arrive after this method
        // has returned on the UI thread, so none are missed.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_login) {
                    login();
                    AnalyticsLogger.logEvent(MainActivity.this.analytics, "sidebar_login_click");
                } else if (item.getItemId() == R.id.action_logout) {
                    logout();
                    AnalyticsLogger.logEvent(MainActivity.this.analytics, "sidebar_logout_click");
                }
                return true;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int position) {

    }

    /**
     * Runs per tab position. For the sales tab (0) it reloads only if flagged. For pending (1) and
     * now free (2) it reloads if flagged and otherwise just calls onTabShown. For every other
     * position the watchlist fragment receives the flag through onTabShown.
     */
    @Override
    public void b(int position) {
        if (position == 0) {
            fab.c();
            if (salesNeedsRefresh) {
                SalesFragment fragment = getSalesFragment();
                if (fragment != null) fragment.reload();
                // The flag is cleared even if the fragment was not found, so that reload is
                // dropped rather than retried.
                salesNeedsRefresh = false;
            }
        }else if (position == 1){
            fab.c();
            PendingSalesFragment fragment = getPendingSalesFragment();
            if (fragment != null) {
                if (pendingNeedsRefresh) fragment.reload();
                else fragment.onTabShown();
            }
            // Visiting the pending tab is what triggers the one-time long-press hint dialog.
            showLongPressInfo();
            pendingNeedsRefresh = false;
        }else if (position == 2) {
            fab.c();
            NowFreeFragment fragment = getNowFreeFragment();
            if (fragment != null) {
                if (nowFreeNeedsRefresh) fragment.reload();
                else fragment.onTabShown();
            }
            nowFreeNeedsRefresh = false;
        }
        else {
            WatchlistFragment fragment = getWatchlistFragment();
            if (fragment != null){
                // The watchlist button is shown from here only when the list is at the top and no
                // refresh is pending.
                if (fragment.isScrolledToTop() && !watchlistNeedsRefresh){
                    showFabOnWatchlist();
                }
                fragment.onTabShown(watchlistNeedsRefresh);
                watchlistNeedsRefresh = false;
            }
            else watchlistNeedsRefresh = true;
        }
    }

    @Override
    public void a_(int position) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Runs the action stored by onNavigationItemSelected only now that the drawer is closed,
        // then clears it so a later close without a selection does nothing.
        switch (pendingMenuAction){
            case 2:
                openWatchlistChart();
                break;
            case 4:
                openSettings();
                break;
            case 5:
                sendContactEmail();
                AnalyticsLogger.logEvent(analytics, "sidebar_contact_click");
                break;
            case 6:
                openUrl(R.string.config_play_store_dev_url);
                AnalyticsLogger.logEvent(analytics, "sidebar_other_apps_click");
                break;
            case 7:
                openPlayStore(getPackageName(), "rate_app");
                AnalyticsLogger.logEvent(analytics, "sidebar_rate_app_click");
                break;
            case 8:
                shareApp();
                AnalyticsLogger.logEvent(analytics, "sidebar_share_click");
                break;
        }
        pendingMenuAction = -1;
    }

    public int getToolbarHeight(){
        // Reports the toolbar's measured height, which is 0 until the toolbar has been laid out.
        return toolbar.getHeight();
    }

    private void openWatchlistChart() {
        Intent intent = new Intent(this, WatchListChartActivity.class);
        Bundle b = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.activity_transition_enter, R.anim.activity_transition_exit).a();
        // Request code 5002 is checked in onActivityResult, which refreshes the watchlist after a
        // RESULT_OK return from the chart screen.
        ActivityCompat.startActivityForResult(this, intent, 5002, b);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        Bundle b = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.activity_transition_enter, R.anim.activity_transition_exit).a();
        // Request code 5005 makes onActivityResult read the settings result extras (filter, login,
        // currency and theme changes).
        ActivityCompat.startActivityForResult(this, intent, 5005, b);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        Bundle b = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.activity_transition_enter, R.anim.activity_transition_exit).a();
        // Request code 5001 makes onActivityResult refresh the watchlist after a RESULT_OK return
        // from search.
        ActivityCompat.startActivityForResult(this, intent, 5001, b);
    }

    private void shareApp() {
        Intent sharingIntent = ShareCompat.IntentBuilder.from(this)
                .a("text/plain")
                .b(getString(R.string.share_title))
                .a((CharSequence) getString(R.string.config_share_url))
                .a();

        // Starts the share only if some activity can handle the intent, avoiding an
        // ActivityNotFoundException on devices with no share target.
        if (sharingIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sharingIntent);
        }
    }

    private void sendContactEmail() {
        Intent Email = new Intent(android.content.Intent.ACTION_SEND);
        Email.setType("plain/text");
        Email.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { getString(R.string.config_mail_address)});
        String premiumSign = "";
        // Premium users get " [PREMIUM]" appended to the subject, for example an app name "X"
        // gives the subject "X [PREMIUM]".
        if (premium) premiumSign = " [PREMIUM]";
        Email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+premiumSign);
        startActivity(Intent.createChooser(Email, getString(R.string.contact_app_select)));
    }

    public void openDetailsWithMode6(String popupUrl){
        detailsMode = 6;
        super.showAppDetails(popupUrl);
    }

    public void openDetailsWithMode0(String popupUrl){
        detailsMode = 0;
        super.showAppDetails(popupUrl);
    }

    public SalesFragment getSalesFragment(){
        // The tag is the one FragmentPagerAdapter assigns, ending in the tab position (0 here).
        // The lookup returns null until the pager has created that page.
        return (SalesFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131296342:0");
    }

    public WatchlistFragment getWatchlistFragment() {
        return (WatchlistFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131296342:3");
    }

    public PendingSalesFragment getPendingSalesFragment(){
        return (PendingSalesFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131296342:1");
    }

    public NowFreeFragment getNowFreeFragment(){
        return (NowFreeFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131296342:2");
    }

    @Override
    protected void onDetailsResult(String packageId, boolean fromSearch, String developer) {
        // When the details screen was not opened from search and the watchlist tab is showing, the
        // returned package is removed from that list directly.
        if (!fromSearch && viewPager.getCurrentItem() == 3) {
            WatchlistFragment fragment = getWatchlistFragment();
            if (fragment != null) fragment.removeApp(packageId);
        }
        // A developer result updates the visible tab in place and flags the other list tabs. On
        // the sales or watchlist tab (0 or 3) a developer value changes nothing here.
        if (developer != null){
            if (viewPager.getCurrentItem() == 1){
                PendingSalesFragment fragment = getPendingSalesFragment();
                if (fragment != null) fragment.removeDeveloper(developer);
                salesNeedsRefresh = true;
                nowFreeNeedsRefresh = true;
            }
            else if (viewPager.getCurrentItem() == 2){
                NowFreeFragment fragment = getNowFreeFragment();
                if (fragment != null) fragment.removeDeveloper(developer);
                salesNeedsRefresh = true;
                pendingNeedsRefresh = true;
            }
        }
        showFabOnWatchlist();
    }

    @Override
    public void onClick(View v) {
        // Ids handled neither by the drawer login row, the upgrade button nor the floating button
        // are passed to the base class.
        int id = v.getId();
        if (id==R.id.ll_drawer_login) {
            showLoginMenu();
        }else if (id == R.id.bt_drawer_upgrade_to_premium) {
            showPremiumUpgrade("sidebar");
            AnalyticsLogger.logEvent(analytics, "sidebar_premium_click");
        }else if (id == R.id.fab){
            openSearch();
        }else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids not listed leave pendingMenuAction unchanged; every call returns true, marking the
        // item as handled.
        switch (item.getItemId()) {
            case R.id.menu_item_contact:
                pendingMenuAction = 5;
                break;
            case R.id.menu_item_more_apps:
                pendingMenuAction = 6;
                break;
            case R.id.menu_item_rate:
                pendingMenuAction = 7;
                break;
            case R.id.menu_item_settings:
                pendingMenuAction = 4;
                break;
            case R.id.menu_item_share:
                pendingMenuAction = 8;
                break;
            case R.id.menu_item_watchlist_charts:
                pendingMenuAction = 2;
                break;
        }
        // The chosen action runs once the drawer has closed
        drawerLayout.f(Gravity.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups come first because updateLoginName, setupActivity's aftermath and the
        // listeners all use these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager  = (ViewPager) findViewById(R.id.container);
        upgradeButton = (Button) findViewById(R.id.bt_drawer_upgrade_to_premium);

        NavigationView nv = (NavigationView) findViewById(R.id.navigation_view);
        View hv =  nv.c(0);
        loginArrow = hv.findViewById(R.id.iv_drawer_login_arrow);
        loginNameView = (TextView) hv.findViewById(R.id.tv_drawer_login_name);
        premiumIcon = (ImageView) hv.findViewById(R.id.iv_drawer_login_premium);

        // A true preference means the user ticked "don't remind me" earlier, so showLongPressInfo
        // will return immediately.
        longPressInfoShown =settings.getPrefs().getBoolean("lpinfo_dismissed", false);

        setSupportActionBar(toolbar);
        getSupportActionBar().b(false);
        ActionBarDrawerToggle toggle;
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        toggle.syncState();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of 4 keeps every page in range of any current page. Fragments
        // are then kept alive while swiping, and the tag lookups keep finding them once created.
        viewPager.setOffscreenPageLimit(4);
        // The adapter is set before setupWithViewPager so the tab layout can take its tabs and
        // titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        fab.setRippleColor(ContextCompat.getColor(this, R.color.controlHighlight));
        fab.c();

        // Needs loginNameView and premiumIcon, which were looked up above.
        updateLoginName(settings.getPrefs().getString("login_name", null), premium);

        setupActivity(0, premium, false);

        if (premium) {
            upgradeButton.setVisibility(View.GONE);
        }

        drawerLayout.a(toggle);
        viewPager.a(this);
        nv.setNavigationItemSelectedListener(this);
        hv.findViewById(R.id.ll_drawer_login).setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        drawerLayout.a(this);
        fab.setOnClickListener(this);

        // An optional "start_tab" extra selects the initial tab; without it the pager stays on tab
        // 0.
        if (getIntent().hasExtra("start_tab"))viewPager.setCurrentItem(getIntent().getIntExtra("start_tab", 0));

        loadInitialData();
        checkStartupState();
    }

    @Override
    protected void onPremiumStatusChanged(boolean watchlistChanged) {
        // The flag is used as the new premium state: true hides the upgrade button and shows the
        // premium icon, false does the reverse. Only the sales and pending tabs reload here.
        super.onPremiumStatusChanged(watchlistChanged);
        upgradeButton.setVisibility(watchlistChanged?View.GONE:View.VISIBLE);
        updateLoginName(settings.getPrefs().getString("login_name", null), watchlistChanged);

        SalesFragment fragment = (SalesFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131296342:0");
        if (fragment != null) {
            fragment.reload();
        }
        PendingSalesFragment pFragment = getPendingSalesFragment();
        if (pFragment != null) pFragment.reload();

    }

    @Override
    protected void onLoginFinished(final boolean success, String loginName) {
        super.onLoginFinished(success, loginName);
        // Premium state is reread from settings rather than the premium field, and the watchlist
        // reloads because its contents depend on the account.
        updateLoginName(loginName, settings.isPremium());

        WatchlistFragment fragment = getWatchlistFragment();
        if (fragment != null) fragment.reload();
    }

    @Override
    protected void onWatchlistItemAdded(String packageId, String appTitle, int position, int total) {
        super.onWatchlistItemAdded(packageId, appTitle, position, total);
        // The adapter or b picks up this flag the next time the watchlist is created or shown.
        watchlistNeedsRefresh = true;
    }

    @Override
    protected void onWatchlistItemRemoved(String packageId, String appTitle, int position, int total) {
        super.onWatchlistItemRemoved(packageId, appTitle, position, total);
        watchlistNeedsRefresh = true;
    }

    private void updateLoginName(String loginName, boolean premium) {
        // Keeping the name lets showLoginMenu choose between the login and logout menus.
        this.loginName = loginName;
        if (loginName!=null) loginNameView.setText(loginName);
        else loginNameView.setText(R.string.not_signed_in);
        premiumIcon.setVisibility(premium?View.VISIBLE:View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays true unless a settings result reports a filter or currency change. Example:
        // filterChanged true and currencyChanged false gives !true && !false = false. The sales
        // fragment is notified with this value on every return, including non-OK results.
        boolean saleNeedsUpdate = true;
        if (resultCode == RESULT_OK) {
            if (requestCode == 5002||requestCode == 5001) {
                // On the sales tab the watchlist reload is deferred through the flag; on any other
                // tab it happens at once.
                if (viewPager.getCurrentItem() == 0) watchlistNeedsRefresh = true;
                else getWatchlistFragment().reload();
            } else if(requestCode == 5004){
                boolean statusChanged = data.getBooleanExtra("wl_status_changed", false);
                String blackListedDeveloper = data.getStringExtra("blacklisted_dev");
                if (statusChanged){
                    if (viewPager.getCurrentItem() == 0) watchlistNeedsRefresh = true;
                    else getWatchlistFragment().reload();
                }
                if (blackListedDeveloper != null){
                    // A blacklisted developer is removed from the sales list immediately when that
                    // tab is showing, otherwise sales is flagged; pending and now free are always
                    // flagged.
                    if (viewPager.getCurrentItem() == 0) getSalesFragment().removeDeveloper(blackListedDeveloper);
                    else salesNeedsRefresh = true;
                    nowFreeNeedsRefresh = true;
                    pendingNeedsRefresh = true;
                }
            }
            else if (requestCode == 5005) {
                if (data != null) {
                    boolean filterChanged = data.getBooleanExtra("filter_changed", false);
                    boolean loginChanged = data.getBooleanExtra("loginstatus_changed", false);
                    boolean currencyChanged = data.getBooleanExtra("currency_changed", false);
                    boolean themeChanged = data.getBooleanExtra("theme_changed", false);
                    // A theme change recreates the activity and returns early, skipping the sales
                    // notification and the super call below.
                    if (themeChanged) {
                        AppCompatDelegate.setDefaultNightMode(AppUtils.getNightMode(settings.getThemeMode()));
                        recreate();
                        return;
                    }
                    saleNeedsUpdate = !filterChanged && !currencyChanged;
                    // After a login change the drawer name is refreshed. The watchlist reload is
                    // deferred only when the filter also changed and the sales tab is showing;
                    // otherwise it happens at once.
                    if (loginChanged) {
                        updateLoginName(settings.getPrefs().getString("login_name", null), premium);
                        if (filterChanged) {
                            if (viewPager.getCurrentItem() == 0) watchlistNeedsRefresh = true;
                            else getWatchlistFragment().reload();
                        }
                        else getWatchlistFragment().reload();
                    }
                    if (currencyChanged) {
                        reloadCurrency();
                        // When login also changed, the watchlist was already reloaded above, so it
                        // is not reloaded twice.
                        if (!loginChanged) {
                            WatchlistFragment fragment0 = getWatchlistFragment();
                            if (fragment0 != null) fragment0.reload();
                        }
                    }
                    // Now free and pending reload immediately on a currency or filter change,
                    // while sales gets the false saleNeedsUpdate below.
                    if (currencyChanged || filterChanged) {
                        NowFreeFragment fragment1 = getNowFreeFragment();
                        if (fragment1 != null) fragment1.reload();

                        PendingSalesFragment fragment2 = getPendingSalesFragment();
                        if (fragment2 != null) fragment2.reload();
                    }
                }
            }
        }

        SalesFragment fragment = (SalesFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131296342:0");
        if (fragment != null) {
            fragment.onActivityReturned(saleNeedsUpdate);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showFabOnWatchlist() {
        // Acts only while the watchlist tab (3) is current.
        if (viewPager.getCurrentItem() == 3)fab.b();
    }

    public void cancelUpdateNotification(){
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }

    @Override
    protected void onDetailsShown() {
        super.onDetailsShown();
        fab.c();
    }

    protected void showLongPressInfo() {
        // The flag is set before the dialog is built, so switching back to the pending tab cannot
        // open a second one. It is persisted only if the checkbox is ticked, so otherwise the hint
        // returns on the next launch.
        if (longPressInfoShown) return;
        longPressInfoShown = true;
        new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_longpress_info, false)
                .c(android.R.string.ok)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which){
                        if(((CheckBox)dialog.i().findViewById(R.id.cb_dont_remind_me)).isChecked()) {
                            settings.getPrefs().putBoolean("lpinfo_dismissed", true);
                        }
                    }
                })
                .c();
    }

    public void showUpdateDialog() {
        // Both button callbacks finish the activity; one first opens this app's store page tagged
        // "install_update".
        new MaterialDialog.Builder(this)
                .a(R.string.dialog_update_available_title)
                .b(R.string.dialog_update_available_text)
                .c(R.string.dialog_update_available_positive)
                .d(android.R.string.cancel)
                .a(false)
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which){
                        finish();
                    }
                })
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which){
                        openPlayStore(getPackageName(), "install_update");
                        finish();
                    }
                })
                .c();
    }

    /**
     * Creates the four tab fragments by position and supplies their titles.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a page it has not created yet; positions 0
            // to 2 map to sales, pending and now free.
            if (position == 0)return new SalesFragment();
            else if (position == 1)return PendingSalesFragment.newInstance();
            else if (position == 2)return NowFreeFragment.newInstance();
            WatchlistFragment fragment = WatchlistFragment.newInstance(watchlistNeedsRefresh);
            // The pending flag is consumed by the new watchlist fragment, so b does not apply the
            // same refresh again.
            watchlistNeedsRefresh = false;
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.actionbar_tab_sales);
                case 1:
                    return getString(R.string.actionbar_tab_pending_sales);
                case 2:
                    return getString(R.string.actionbar_tab_now_free);
                case 3:
                    return getString(R.string.actionbar_tab_watchlist);
            }
            // Positions outside 0 to 3 get no title.
            return null;
        }
    }
}
