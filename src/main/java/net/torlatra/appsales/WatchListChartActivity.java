/*
 * Shows watchlist charts as tabbed pages, one page per entry of CHART_PERIODS. The inner adapter
 * takes the page count from the array's length and passes each page's period to
 * ChartFragmentFactory.newInstance. It also gives each position a title string. onCreate links the
 * tab strip to the pager and sets up ads. Back and home both leave through the overridden finish
 * with its custom animation.
 */
package net.torlatra.appsales;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.r;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import net.torlatra.appsales.activity.BaseActivity2;
import net.torlatra.appsales.fragment.ChartFragmentFactory;

/* **************************************************************************************************
 *                                  WatchListChartActivity
 ****************************************************************************************************/
public class WatchListChartActivity extends BaseActivity2 {
    /**
     * Periods by page position: 1, 7 and -1. The titles in c at the same positions use the 24
     * hours, 7 days and all time strings, so the two orders must stay in step. A new entry also
     * needs a title case there, or its tab title is null.
     */
    private final static int CHART_PERIODS[] = { 1, 7, -1 };

    /* *************************************************************************************
     *                                      onCreate
     ***************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watchlist_charts);
        a((Toolbar) findViewById(R.id.toolbar));
        h().a(true);

        ChartPagerAdapter chartsPagerAdapter = new ChartPagerAdapter(f());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
        // With three pages, a limit of 3 keeps every page retained. From any page the others are
        // at most two positions away, so charts are not rebuilt when switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(chartsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are built from the pager's adapter, so there is one tab per chart period.
        tabLayout.setupWithViewPager(mViewPager);

        setupAds(1, premium, false);
        loadAds();
    }

    /* *************************************************************************************
     *                                      onOptionsItemSelected
     ***************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            // The home item finishes through the overridden finish. The inherited handler still
            // receives the item.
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
        // The custom animation is set after super.finish, so it replaces the default close
        // animation on every exit path.
        overridePendingTransition(R.anim.activity_finish_transition_enter, R.anim.activity_finish_transition_exit);
    }

    @Override
    protected void onPremiumStateChanged(boolean premium) {
        super.onPremiumStateChanged(premium);
    }

    /* *************************************************************************************
     *                                      getBannerAdUnitId
     ***************************************************************************************/
    @Override
    protected String getBannerAdUnitId(boolean nonPersonalized) {
        // Chooses between the personalized and non-personalized banner unit ids for this screen.
        return getString(nonPersonalized ? R.string.config_ads_banner_id_wlcharts_non_personalized : R.string.config_ads_banner_id_wlcharts);
    }

    /* *************************************************************************************
     *                                      ChartPagerAdapter
     ***************************************************************************************/
    public class ChartPagerAdapter extends r
    {
        /**
         * An inner, non-static class, so c can call the activity's getString for tab titles.
         */
        public ChartPagerAdapter(n fm)
        {
            super(fm);
        }

        @Override
        public int b()
        {
            // The count follows CHART_PERIODS, which is 3 here.
            return CHART_PERIODS.length;
        }

        @Override
        public i a(int position)
        {
            // Position to period, e.g. position 2 reads -1 from CHART_PERIODS and passes it to
            // newInstance.
            return ChartFragmentFactory.newInstance(CHART_PERIODS[position]);
        }

        @Override
        public CharSequence c(int position)
        {
            // Positions 0 to 2 map to the three title strings. Any other position returns null.
            switch(position)
            {
                case 0:
                    return getString(R.string.watchlist_charts_24hours);
                case 1:
                    return getString(R.string.watchlist_charts_7days);
                case 2:
                    return getString(R.string.watchlist_charts_all_time);
                default:
                    return null;
            }
        }
    }
}
