/*
 * Shows the screenshots passed in the launching intent as swipeable pages, starting at a chosen
 * index. onCreate sizes images to the longer screen side and builds the pager adapter. On Lollipop
 * and later it then waits for the shared-element enter transition. On older versions it loads the
 * selected screenshot at once. loadCurrentScreenshot marks the adapter's transition as finished
 * and fetches the selected image into the page view carrying that index's tag. Back handling
 * depends on whether the user has paged away from the starting index.
 */
package net.torlatra.appsales;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.b.a.u;

import java.util.ArrayList;

import net.torlatra.appsales.activity.BaseActivity;
import net.torlatra.appsales.adapter.ScreenshotPagerAdapter;
import net.torlatra.appsales.model.Screenshot;
import net.torlatra.appsales.utils.AppUtils;

public class ScreenshotGalleryActivity extends BaseActivity
{
    private ViewPager viewPager;
    private ScreenshotPagerAdapter pagerAdapter;

    ArrayList<Screenshot> screenshots;
    /**
     * The index the gallery was opened on. It is fixed after onCreate and is used by the back
     * handling and by loadCurrentScreenshot, not by the current page.
     */
    private int selectedPosition;

    /**
     * Using the larger side lets one value cover both orientations, e.g. 1080x1920 pixels gives
     * 1920, and the same holds after rotating to 1920x1080.
     */
    private int maxScreenDimension;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screenshotgallery);

        viewPager = (ViewPager) findViewById(R.id.vp_pager);

        Intent intent = getIntent();
        screenshots = intent.getParcelableArrayListExtra("screenshots");
        // Without a "selectedpos" extra the gallery starts at the first screenshot.
        selectedPosition = intent.getIntExtra("selectedpos", 0);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        maxScreenDimension = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        pagerAdapter = new ScreenshotPagerAdapter(this, screenshots, maxScreenDimension, selectedPosition);

        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first, because the pager has no pages to move to until it has one.
        viewPager.setCurrentItem(selectedPosition);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startEnterTransitionWhenReady();
        else
            loadCurrentScreenshot();
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling is kept only while the visible page is still the opening
        // one. After paging away the activity simply finishes.
        if(viewPager.getCurrentItem() == selectedPosition)
            super.onBackPressed();
        else
            finish();
    }

    /* *************************************************************************************
     *                                      loadCurrentScreenshot
     ***************************************************************************************/
    private void loadCurrentScreenshot() {
        // The flag is passed to the adapter before the image is requested. On older versions it is
        // set directly from onCreate, because no transition runs there.
        pagerAdapter.setTransitionFinished(true);

        // The lookup relies on the page view carrying the tag "screenshot_<index>", e.g.
        // "screenshot_2". If that page has no view yet, nothing is loaded.
        ImageView iv = (ImageView) viewPager.findViewWithTag("screenshot_" + selectedPosition);
        // The image url passes maxScreenDimension to AppUtils.getImageUrl together with the
        // screenshot's url.
        if(iv != null)
            u.a(this)
                    .a(AppUtils.getImageUrl(screenshots.get(selectedPosition).url, maxScreenDimension))
                    .a()
                    .a(iv);
    }

    /* *************************************************************************************
     *                                      startEnterTransitionWhenReady
     ***************************************************************************************/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startEnterTransitionWhenReady() {
        //We use a View Tree Observer to ensure we can
        //Start the enter transition when the view (and thus the shared elements) are ready


        //First, we need to postpone the transition
        postponeEnterTransition();

        final View decorView = getWindow().getDecorView();

        //Then we use a ViewTreeObserver to listen for when the screen has actually finished setting!
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // The listener removes itself, so the postponed transition starts once, on the first
            // pre-draw. Returning true lets that frame draw.
            @Override
            public boolean onPreDraw() {
                // Remove so we don't listen again
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Call startPostponedEnterTransition only when the 'content' view is ready to be rendered
                startPostponedEnterTransition();
                return true;
            }
        });

        // The full image is loaded only after the shared-element animation ends. The listener then
        // removes itself, so it fires once.
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) { }

            @Override
            public void onTransitionEnd(Transition transition) {
                loadCurrentScreenshot();
                getWindow().getSharedElementEnterTransition().removeListener(this);
            }

            @Override
            public void onTransitionCancel(Transition transition) { }

            @Override
            public void onTransitionPause(Transition transition) { }

            @Override
            public void onTransitionResume(Transition transition) { }
        });
    }
}
