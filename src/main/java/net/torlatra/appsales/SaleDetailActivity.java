/*
 * Shows one sale in detail. The sale comes from saved state, is passed in directly, or is fetched
 * by id, and bindSale then fills the header, price, metadata, screenshots, description, price
 * history, other versions, vouchers, collection apps and rating section. The app icon's bitmap is
 * passed to a callback that takes a header and status-bar colour from it and reveals the header.
 * Watchlist, blacklist and rating actions update the screen first and then wait for server or
 * base-class callbacks. A pending flag on each action blocks repeat taps until the last request
 * finishes. On finish, watchlist and blacklist changes are returned to the caller as a result
 * intent.
 */
package net.torlatra.appsales;

import a.b.e_2;
import a.b.f.b_2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ag;
import android.support.v4.view.u;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Toast;

import com.bumptech.glide.load.b.i;
import com.bumptech.glide.load.b.p;
import com.c.a.a.a.n;
import com.c.a.a.a.o;
import com.c.a.a.a.r;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torlatra.appsales.analytics.AnalyticsLogger;
import net.torlatra.appsales.api.ApiClient;
import net.torlatra.appsales.api.ApiException;
import net.torlatra.appsales.api.NotificationHelper;
import net.torlatra.appsales.base.BaseActivity3;
import net.torlatra.appsales.db.AppDatabase;
import net.torlatra.appsales.db.entity.FeaturedSaleRating;
import net.torlatra.appsales.databinding.CollectionAppView;
import net.torlatra.appsales.databinding.OtherVersionView;
import net.torlatra.appsales.databinding.SaleDetailBinding;
import net.torlatra.appsales.databinding.VoucherView;
import net.torlatra.appsales.model.CollectionApp;
import net.torlatra.appsales.model.OtherVersion;
import net.torlatra.appsales.model.Sale;
import net.torlatra.appsales.model.Screenshot;
import net.torlatra.appsales.model.Voucher;
import net.torlatra.appsales.utils.AppUtils;
import net.torlatra.appsales.utils.PriceFormatter;
import net.torlatra.appsales.utils.ViewUtils;
import net.torlatra.appsales.views.DetailGalleryView;
import net.torlatra.appsales.views.PriceHistoryView;

/**
 * Acts as the listener for scrolling, clicks, icon-bitmap results, gallery events and
 * price-history events, so each of those views calls straight back into this activity.
 */
public class SaleDetailActivity extends BaseActivity3 implements NestedScrollView.b_2, View.OnClickListener,
        com.bumptech.glide.f.d<Bitmap>, DetailGalleryView.Listener, PriceHistoryView.Listener {

    /**
     * Stays -1 unless the intent carried "sale_id". The header reveal animation checks for -1, so
     * fetched sales always get the plain fade instead.
     */
    private long saleId = -1;
    private SaleDetailBinding binding;
    private Menu optionsMenu;

    private LayoutInflater inflater;
    /**
     * Collapsed height of the description block; toggleDescription animates back to this value.
     */
    private int descriptionPreviewHeight;
    private boolean descriptionExpanded = false;
    /**
     * These pixel sizes are read once in onCreate. colorAreaHeight, prevPriceBarHeight and
     * toolbarHeight together set the scroll point where the toolbar becomes solid, and several of
     * them also feed the content's minimum height.
     */
    private int galleryHeight;
    private int prevPriceBarHeight;
    private int appMetaBarHeight;
    private int colorAreaHeight;
    private int toolbarHeight;

    private int appMetaSpacerHeight;

    private Point screenSize;
    /**
     * -1 means no colour has been taken from the icon yet. The bitmap callback only runs its
     * palette work while this is -1, and the value is saved and restored so a recreated screen
     * keeps its colour.
     */
    private int headerColor = -1;
    private int statusBarColor;
    /**
     * Set when bindSale starts. The bitmap callback compares it with the current time to decide
     * whether the icon arrived fast enough for the circular reveal.
     */
    private long openTime;

    /**
     * Either flag makes finish return a result intent.
     */
    private boolean watchlistChanged = false;
    private boolean devBlacklisted = false;

    private int appIconSize;

    /**
     * Starts true so rating taps are ignored until loadRating has delivered the current counts.
     */
    private boolean ratingPending = true;
    /**
     * 0 means the positive button is selected and 1 the negative one, matching the codes passed by
     * onClick. rate switches it to 2 when the same button is tapped twice.
     */
    private int userRating;

    /**
     * True while a watchlist add or remove is in flight. onClick ignores the watchlist button
     * until a bookmark or watchlist callback clears it.
     */
    private boolean watchlistPending;
    private boolean watchlistAdded;

    private NumberFormat intFormat;
    /**
     * Despite its name, this formatter renders ratings with one decimal, for example 4.25 becomes
     * "4.2" or "4.3" depending on rounding.
     */
    private NumberFormat priceFormat;
    private Sale sale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any binding field is touched below.
        binding = android.databinding.e.a(this, R.layout.activity_sale_detail);
        a(binding.toolbar);
        h().a(true);
        //noinspection ConstantConditions
        h().b(false);

        binding.priceHistory.setListener(this);

        final Resources res = getResources();
        // Resource dimensions come back as floats and are truncated to whole pixels.
        appIconSize = (int) res.getDimension(R.dimen.app_icon_size);
        descriptionPreviewHeight = (int) res.getDimension(R.dimen.detail_description_preview_height);
        galleryHeight = (int) res.getDimension(R.dimen.detail_preview_gallery_height);
        toolbarHeight = (int) res.getDimension(R.dimen.detail_toolbar_height);
        colorAreaHeight = (int) res.getDimension(R.dimen.detail_color_area_height);
        prevPriceBarHeight = (int) res.getDimension(R.dimen.detail_prevprice_bar_height);
        appMetaBarHeight = (int) res.getDimension(R.dimen.detail_appmeta_bar_height);
        appMetaSpacerHeight = (int) res.getDimension(R.dimen.detail_appmeta_spacer_line_height);

        screenSize = new Point();
        // The screen size feeds the gallery width and the content's minimum height in bindSale.
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        intFormat = NumberFormat.getInstance();
        priceFormat = new DecimalFormat("#.0");
        inflater = LayoutInflater.from(this);

        // A restored state skips the network fetch entirely. saleId is not saved, so it stays -1
        // after recreation.
        if (savedInstanceState != null) {
            sale = savedInstanceState.getParcelable("sale");
            headerColor = savedInstanceState.getInt("header_color", -1);
            statusBarColor = savedInstanceState.getInt("statusbar_color", -1);
            watchlistChanged = savedInstanceState.getBoolean("wl_status_changed");
            devBlacklisted = savedInstanceState.getBoolean("dev_blacklisted");
        }else if (getIntent().hasExtra("sale_id")){
            saleId = getIntent().getLongExtra("sale_id", -1);
            loadSale(saleId);
        } else if (getIntent().hasExtra("sale")) {
            sale = getIntent().getParcelableExtra("sale");
        }

        if (sale != null) {
            bindSale(sale);
        }

        // Tablets get the full price history at once; other devices start in preview mode.
        // onAdsStateChanged later switches this based on the ads state instead.
        binding.priceHistory.setPreviewMode(!isTablet);

        binding.btBuy.setOnClickListener(this);
        binding.btAddToWatchlist.setOnClickListener(this);

        binding.priceHistory.setListener(this);
        binding.tvReadMore.setOnClickListener(this);
        binding.scrollView.setOnScrollChangeListener(this);

        binding.galleryView.setListener(this);

        binding.btRatePositive.setOnClickListener(this);
        binding.btRateNegative.setOnClickListener(this);

        // Shared-element enter transitions exist only from API 21, so the postpone is skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            postponeEnterAnimation();
        }

        setupViews();

        if (isTablet) {
            binding.content.setPadding(0,0,0,0);
        }
    }

    /**
     * Only defers to the base class; the home menu item calls this too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getBannerAdId(boolean nonPersonalized) {
        return getString(nonPersonalized
                ? R.string.config_ads_banner_id_detail_non_personalized
                : R.string.config_ads_banner_id_detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy:
                buySale();
                break;
            case R.id.bt_add_to_watchlist:
                // A second tap while a request is pending is dropped, so the icon and flags cannot
                // get out of step with the server.
                if (!watchlistPending) {
                    if (!watchlistAdded) {
                        addToWatchlist();
                    } else {
                        removeFromWatchlist();
                    }
                    // Marked as changed even if the request later fails; finish reports it to the
                    // caller either way.
                    watchlistChanged = true;
                }
                break;
            case R.id.ll_other_version:
                openOtherVersion((String) v.getTag());
                break;
            case R.id.ll_voucher:
                copyVoucher((String) v.getTag());
                break;
            case R.id.ll_sale_collection_app:
                openCollectionApp((String) v.getTag());
                break;
            case R.id.tv_read_more:
                toggleDescription();
                break;
            case R.id.bt_rate_positive:
                rate(0);
                break;
            case R.id.bt_rate_negative:
                rate(1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        optionsMenu = menu;
        if (sale != null && sale.developer == null) {
            menu.findItem(R.id.action_add_dev_to_blacklist).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                if (sale != null) {
                    shareSale();
                }
                break;
            case R.id.action_report:
                if (sale != null) {
                    item.setEnabled(false);
                    reportWrongPrice();
                }
                break;
            case R.id.action_add_dev_to_blacklist:
                if (sale != null && sale.developer != null) {
                    addDevToBlacklist(sale.developer);
                }
                break;
            case R.id.action_remove_dev_from_blacklist:
                if (sale != null && sale.developer != null) {
                    removeDevFromBlacklist(sale.developer);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sale != null && binding.progressLoading.getVisibility() == View.VISIBLE) {
            binding.progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("sale", sale);
        outState.putInt("header_color", headerColor);
        outState.putInt("statusbar_color", statusBarColor);
        outState.putBoolean("wl_status_changed", watchlistChanged);
        outState.putBoolean("dev_blacklisted", devBlacklisted);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void a(android.support.v4.widget.NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int offset = colorAreaHeight + prevPriceBarHeight - toolbarHeight;

        if (oldScrollY < offset && scrollY >= offset) {
            binding.tvToolbarTitle.animate().alpha(1).setDuration(200).start();
            binding.toolbar.setBackgroundColor(headerColor);
            u.a(binding.appBar, 10);
        } else if (oldScrollY > 0 && scrollY <= 0) {
            binding.tvToolbarTitle.animate().alpha(0).setDuration(200).start();
            binding.toolbar.setBackgroundColor(android.support.v4.a.b_2.c(this, android.R.color.transparent));
            u.a(binding.appBar, 0);
        }
    }

    @Override
    protected void onWatchlistAdded(String status, String packageName, int numAdded, int limit) {
        if (!packageName.equals(sale.packageName)) return;

        watchlistPending = false;
        Toast.makeText(this, getString(R.string.toast_app_added_to_wl, sale.appName) + " (" + numAdded + "/" + limit + ")", Toast.LENGTH_SHORT).show();
        AnalyticsLogger.logSaleWatchlisted(analyticsScreen, sale.id, sale.packageName, sale.appName);
        AnalyticsLogger.logAppWatchlisted(analyticsScreen, sale.appName, sale.packageName, "sale");
    }

    @Override
    protected void onWatchlistRemoved(String status, String packageName, int numAdded, int limit) {
        if (!packageName.equals(sale.packageName)) return;
        watchlistPending = false;

        Toast.makeText(this, getString(R.string.toast_app_removed_from_wl, sale.appName) + " (" + numAdded + "/" + limit + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onBookmarkAdded(String packageName) {
        if (!packageName.equals(sale.packageName)) return;

        watchlistAdded = true;
        watchlistPending = false;

        setWatchlistIcon(watchlistAdded);
    }

    @Override
    protected void onBookmarkRemoved(String packageName) {
        if (!packageName.equals(sale.packageName)) return;

        watchlistAdded = false;
        setWatchlistIcon(watchlistAdded);
        watchlistPending = false;
    }

    @Override
    public void finish() {
        if (watchlistChanged || devBlacklisted) {
            Intent data = new Intent();
            data.putExtra("wl_status_changed", watchlistChanged);
            if (devBlacklisted) {
                data.putExtra("blacklisted_dev", sale.developer);
            }
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void openVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.youtube.com/watch?v=" + sale.videoId));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

        AnalyticsLogger.logVideoOpened(analyticsScreen, sale.id, sale.appName);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean a(Bitmap resource, Object model, com.bumptech.glide.f.a.h<Bitmap> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        if (headerColor != -1) return false;

        android.support.v7.d.b_2 palette = android.support.v7.d.b_2.a(resource).a();

        // Tries up to five palette swatches in a fixed order and uses the first one that is not
        // null.
        android.support.v7.d.b_2.c_2 swatch = palette.b();

        if (swatch == null) {
            swatch = palette.a();
        }
        if (swatch == null) {
            swatch = palette.c();
        }
        if (swatch == null) {
            swatch = palette.e();
        }
        if (swatch == null) {
            swatch = palette.d();
        }

        if (swatch != null) {
            headerColor = swatch.a();
            float[] hsv = swatch.b();
            // The status-bar colour is the swatch colour with its HSV value halved, for example a
            // value of 0.8 becomes 0.4, giving a darker shade of the same hue.
            hsv[2] *= 0.5f;
            statusBarColor = android.support.v4.graphics.a_2.a(hsv);
            ViewUtils.setStatusBarColor(getWindow(), statusBarColor);

        } else {
            // With no usable swatch, the default header colour is darkened the same way.
            headerColor = android.support.v4.a.b_2.c(this, R.color.header_default);

            float[] statusBarHsv = new float[3];
            android.support.v4.graphics.a_2.a(headerColor, statusBarHsv);
            statusBarHsv[2] *= 0.5f;
            statusBarColor = android.support.v4.graphics.a_2.a(statusBarHsv);
        }

        ViewUtils.setStatusBarColor(getWindow(), statusBarColor);

        // The circular reveal runs only on API 21+, only for sales not fetched by id, and only
        // when the icon arrived within 50 ms of bindSale. Every other case falls back to the alpha
        // fade below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && saleId == -1 && System.currentTimeMillis() - openTime < 50) {
            binding.headerBackground.post(new Runnable() {
                @Override
                public void run() {
                    // the reveal animation needs an attached view
                    if (!u.A(binding.headerBackground)) {
                        return;
                    }
                    // The circle grows from the bottom centre of the header. Its final radius is
                    // the header's diagonal, so it covers the whole view from that point.
                    int cx = binding.headerBackground.getWidth() / 2;
                    int cy = binding.headerBackground.getHeight();

                    // Get the final radius for the clipping circle
                    float finalRadius = (float) Math.hypot(binding.headerBackground.getWidth(), binding.headerBackground.getHeight());

                    // Create the animation (the initial radius is zero)
                    Animator anim = ViewAnimationUtils.createCircularReveal(binding.headerBackground, cx, cy, 0, finalRadius);

                    // Make the view visible and start the animation
                    binding.headerBackground.setBackgroundColor(headerColor);
                    binding.headerBackground.setVisibility(View.VISIBLE);
                    anim.setDuration(400);
                    anim.setStartDelay(50);
                    anim.start();
                }
            });
        } else {
            // Fallback: the header is made visible but transparent, then fades in over the
            // platform's short animation time.
            binding.headerBackground.setVisibility(View.VISIBLE);
            binding.headerBackground.setAlpha(0f);
            binding.headerBackground.setBackgroundColor(headerColor);
            binding.headerBackground.animate().alpha(1)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .start();
        }

        return false;
    }

    @Override
    public boolean a(p e, Object model, com.bumptech.glide.f.a.h<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    /**
     * Hides the content and shows a tinted spinner. The fetch also cancels notification 1 and
     * resets the notification count, since opening the sale handles it. On success the sale is
     * stored, bound and faded in. On failure the error is handled and logged and the activity
     * finishes.
     */
    public void loadSale(final long saleId) {
        binding.progressLoading.getIndeterminateDrawable().setColorFilter(
                android.support.v4.a.b_2.c(getApplicationContext(), R.color.loading_circle),
                PorterDuff.Mode.MULTIPLY);
        binding.progressLoading.setVisibility(View.VISIBLE);

        binding.content.setAlpha(0f);
        e_2<Sale> source = e_2.b(new Callable<Sale>() {
            @Override
            public Sale call() throws ApiException {
                // Country and language are sent with the request.
                Sale sale = ApiClient.getInstance().getSale(saleId, getCountry(), getLanguage());

                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancel(1);

                appPrefs.resetNotificationCount();

                return sale;
            }
        });

        // The subscription is added to disposables so it can be released with the activity.
        disposables.a(source
                .b(a.b.h.a_2.a())
                .a(a.b.a.b.a_2.a())
                .c(new b_2<Sale>() {
                    @Override
                    public void a(Sale sale) {
                        SaleDetailActivity.this.sale = sale;
                        bindSale(SaleDetailActivity.this.sale);
                        binding.progressLoading.setVisibility(View.GONE);
                        binding.content.animate().alpha(1)
                                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                                .start();
                    }

                    @Override
                    public void a(Throwable e) {
                        AppUtils.handleError(SaleDetailActivity.this, e, false);
                        AnalyticsLogger.logError(analyticsScreen, "loadSale", e);
                        finish();
                    }
                }));
    }

    /**
     * Fills every section from the given sale and hides sections whose data is missing. It can run
     * more than once: loadSale runs again after an ads state change, so repeated child rows are
     * cleared before being added again. The description, price-history and screenshot lists are
     * read without null checks, so they must be non-null.
     */
    private void bindSale(Sale sale) {
        openTime = System.currentTimeMillis();

        // Skips the icon request once the activity is destroyed. The request uses this activity as
        // its bitmap listener, so the palette callback above receives the icon.
        if (!ViewUtils.isDestroyed(this)) {
            com.bumptech.glide.e_2.a(this)
                    .f()
                    .a(AppUtils.getIconUrl(sale.iconUrl, appIconSize))
                    .a(com.bumptech.glide.f.e.a(i.a))
                    .a(this)
                    .a(binding.ivIcon);
        }

        binding.setSale(sale);

        // A colour restored from saved state is applied at once, because the palette callback will
        // return early for it.
        if (headerColor != -1) {
            binding.headerBackground.setBackgroundColor(headerColor);
            ViewUtils.setStatusBarColor(getWindow(), statusBarColor);
        }

        if (sale.showBadge) {
            binding.ivBadge.setVisibility(View.VISIBLE);
        }

        if (sale.developer == null) {
            binding.tvDeveloper.setVisibility(View.GONE);
            if (optionsMenu != null) {
                optionsMenu.findItem(R.id.action_add_dev_to_blacklist).setEnabled(false);
            }
        }

        if (sale.hint != null) {
            binding.tvHint.setVisibility(View.VISIBLE);
        }

        // The watchlist button needs a package name and a price that is not negative.
        if (sale.packageName != null && sale.price >= 0) {
            binding.btAddToWatchlist.setVisibility(View.VISIBLE);
        }

        String btLabel;
        // -1 means there is no price, and the button then shows a generic view label. The trailing
        // asterisk marks in-app purchases, matching the asterisk note that showMeta adds.
        if (sale.packageName != null || sale.url != null) {
            binding.btBuy.setVisibility(View.VISIBLE);
            if (sale.price != -1) {
                btLabel = PriceFormatter.format(this, sale.price, sale.currency);
            } else {
                btLabel = getString(R.string.buy_button_view);
            }

            btLabel = sale.hasInAppPurchases ? btLabel + "*" : btLabel;
            binding.btBuy.setText(btLabel);
        }

        // Previous price and discount appear only when there was a positive earlier price.
        if (sale.previousPrice > 0) {
            binding.tvPreviousPrice.setText(getString(R.string.prev_price) + " " + PriceFormatter.format(this, sale.previousPrice, sale.currency));
            binding.tvDiscount.setText(AppUtils.formatPercent(sale.getDiscount()));
            binding.tvDiscount.setVisibility(View.VISIBLE);
        }

        // -1 marks each missing value. The whole meta bar is hidden only when all three are
        // missing; otherwise each missing value hides its own text and icon. Installs use > 0, so
        // 0 installs is hidden too.
        if (sale.ratingCount == -1 && sale.rating == -1 && sale.installs == -1) {
            binding.appMetaBar.setVisibility(View.GONE);
        } else {
            if (sale.ratingCount != -1) {
                binding.tvAppRatingCount.setText(intFormat.format(sale.ratingCount));
            } else {
                binding.tvAppRatingCount.setVisibility(View.GONE);
                binding.ratingCountIcon.setVisibility(View.GONE);
            }

            if (sale.rating != -1) {
                binding.tvAppRating.setText(priceFormat.format(sale.rating));
            } else {
                binding.tvAppRating.setVisibility(View.GONE);
                binding.ratingIcon.setVisibility(View.GONE);
            }

            if (sale.installs > 0) {
                binding.tvInstalls.setText(intFormat.format(sale.installs));
            } else {
                binding.tvInstalls.setVisibility(View.GONE);
                binding.installsIcon.setVisibility(View.GONE);
            }
        }

        if (sale.teaser != null) {
            // Teasers longer than 80 characters switch to the long text style and left alignment.
            if (sale.teaser.length() > 80) {
                ViewUtils.setTextAppearance(this, binding.tvTeaser, R.style.TeaserTextLongStyle);
                binding.tvTeaser.setGravity(Gravity.LEFT);
            }

            binding.tvTeaser.setText(sale.teaser);
        } else {
            binding.tvTeaser.setVisibility(View.GONE);
        }

        showScreenshots(this.sale.screenshots);

        if (sale.description != null) {
            binding.tvDescription.setText(sale.description);
        } else {
            binding.llDescription.setVisibility(View.GONE);
            binding.tvReadMore.setVisibility(View.GONE);
            binding.descriptionDivider.setVisibility(View.GONE);
        }

        // An empty history hides the chart together with its title and divider.
        if (sale.priceHistory.size() == 0) {
            binding.priceHistory.setVisibility(View.GONE);
            binding.priceHistoryDivider.setVisibility(View.GONE);
            binding.priceHistoryTitle.setVisibility(View.GONE);
        } else {
            binding.priceHistory.setPricePreviewVisibility(true);
            binding.priceHistory.setPriceHistory(sale.priceHistory, sale.basePrice, sale.currency);
        }

        binding.llOtherVersions.removeAllViews();
        binding.llVouchers.removeAllViews();
        binding.llCollectionApps.removeAllViews();

        showOtherVersions(this.sale.otherVersions);

        showVouchers(this.sale.vouchers);

        showCollectionApps(this.sale.collectionApps);

        showMeta(this.sale);

        setupRatingViews(this.sale);

        // loadRating returns at once when there is no featured id, matching setupRatingViews
        // hiding the section.
        loadRating(this.sale.featuredId);

        if (this.sale.showExtraInfo) {
            binding.extraInfoDivider.setVisibility(View.VISIBLE);
            binding.tvExtraInfo.setVisibility(View.VISIBLE);
        }

        // The minimum height is the screen height minus the status bar, plus the colour area, the
        // price bar and the meta bar when shown. Example: 1920 − 72 + 300 + 60 + (80 + 2) = 2290.
        // This keeps the content tall enough to scroll past the toolbar switch point even when it
        // is short.
        final int offset = binding.appMetaBar.getVisibility() == View.VISIBLE ? appMetaBarHeight + appMetaSpacerHeight : 0;
        final int minHeight = screenSize.y - AppUtils.getStatusBarHeight(getResources()) + colorAreaHeight + prevPriceBarHeight + offset;
        binding.content.setMinimumHeight(minHeight);

        AnalyticsLogger.logSaleView(analyticsScreen, this.sale.id, this.sale.appName);

        if (this.sale.vouchers.size() > 0) {
            AnalyticsLogger.logVouchersShown(analyticsScreen, this.sale.id, this.sale.appName);
        }

        // Action code 0 is reported only for sales whose source is 2 and only when the user's
        // preferences allow action reporting.
        if (this.sale.source == 2 && appPrefs.isActionReportingEnabled()) {
            NotificationHelper.reportSaleAction(this, 0, this.sale.id);
        }
    }

    /**
     * Without screenshots the gallery is hidden. Otherwise it gets the gallery height, the screen
     * width and the video id.
     */
    private void showScreenshots(ArrayList<Screenshot> screenshots) {
        if (screenshots.size() == 0) {
            binding.galleryView.setVisibility(View.GONE);
            return;
        }

        binding.galleryView.setScreenshots(inflater, screenshots, galleryHeight, screenSize.x, sale.videoId);
    }

    /**
     * Expanding measures the block at its current width, allowing up to 10000 pixels of height, to
     * find its full height. Collapsing returns to the preview height. The layout height is
     * animated from its current value over 200 ms.
     */
    private void toggleDescription() {
        int toHeight = descriptionPreviewHeight;

        if (!descriptionExpanded) {
            binding.llDescription.measure(View.MeasureSpec.makeMeasureSpec(binding.llDescription.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            toHeight = binding.llDescription.getMeasuredHeight();
        }

        ValueAnimator animator = ValueAnimator.ofInt(binding.llDescription.getHeight(), toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams params = binding.llDescription.getLayoutParams();
                params.height = value;
                binding.llDescription.setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The expanded flag flips only when the animation ends. A tap during the animation
                // therefore still sees the old state and animates toward the same target.
                descriptionExpanded = !descriptionExpanded;

                if (descriptionExpanded) {
                    binding.tvReadMore.setText(R.string.read_less);
                } else {
                    binding.tvReadMore.setText(R.string.read_more);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Shows the section and adds one clickable row per other version. A missing icon URL, or a
     * destroyed activity, shows the placeholder icon instead of loading one.
     */
    private void showOtherVersions(List<OtherVersion> otherVersions) {
        if (otherVersions.size() == 0) return;

        binding.otherVersionsSection.setVisibility(View.VISIBLE);

        for (OtherVersion otherVersion : otherVersions) {
            OtherVersionView view = OtherVersionView.inflate(inflater, binding.llOtherVersions, false);
            view.setOtherVersion(otherVersion);

            if (otherVersion.iconUrl != null && !ViewUtils.isDestroyed(this)) {
                com.bumptech.glide.e_2.a(this)
                        .a(AppUtils.getIconUrl(otherVersion.iconUrl, appIconSize))
                        .a(com.bumptech.glide.load.d.c.c_2.c())
                        .a(view.ivIcon);
            } else {
                view.ivIcon.setImageResource(R.drawable.ico_icon_missing);
            }

            view.tvRating.setText(priceFormat.format(otherVersion.rating));
            view.tvRatingCount.setText(intFormat.format(otherVersion.ratingCount));
            view.tvPrice.setText(PriceFormatter.format(this, otherVersion.price, otherVersion.currency));

            // Only a positive previous price shows the struck-through old price and the discount.
            if (otherVersion.previousPrice > 0) {
                view.tvPreviousPrice.setPaintFlags(view.tvPreviousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                view.tvPreviousPrice.setVisibility(View.VISIBLE);
                view.tvDiscount.setVisibility(View.VISIBLE);
                view.tvPreviousPrice.setText(PriceFormatter.format(this, otherVersion.previousPrice, otherVersion.currency));
                view.tvDiscount.setText(AppUtils.formatPercent(otherVersion.getDiscount()));
            }

            // Clicks on the row reach onClick, which reads the row's tag.
            view.d().setOnClickListener(this);

            binding.llOtherVersions.addView(view.d());
        }
    }

    /**
     * Builds one clickable row per collection app like showOtherVersions, but without a section
     * toggle. It also hides the subtitle when null and the installs when -1.
     */
    private void showCollectionApps(ArrayList<CollectionApp> collectionApps) {
        if (collectionApps.size() == 0) return;

        for (CollectionApp collectionApp : collectionApps) {
            CollectionAppView view = CollectionAppView.inflate(inflater, binding.llCollectionApps, false);
            view.setCollectionApp(collectionApp);

            if (collectionApp.iconUrl != null && !ViewUtils.isDestroyed(this)) {
                com.bumptech.glide.e_2.a(this)
                        .a(AppUtils.getIconUrl(collectionApp.iconUrl, appIconSize))
                        .a(com.bumptech.glide.load.d.c.c_2.c())
                        .a(view.ivIcon);
            } else {
                view.ivIcon.setImageResource(R.drawable.ico_icon_missing);
            }

            if (collectionApp.subtitle == null) {
                view.tvSubtitle.setVisibility(View.GONE);
            }

            view.tvRating.setText(priceFormat.format(collectionApp.rating));
            view.tvRatingCount.setText(intFormat.format(collectionApp.ratingCount));

            view.tvPrice.setText(PriceFormatter.format(this, collectionApp.price, collectionApp.currency));

            if (collectionApp.installs == -1) {
                view.installsIcon.setVisibility(View.GONE);
                view.tvInstalls.setVisibility(View.GONE);
            } else {
                view.tvInstalls.setText(intFormat.format(collectionApp.installs));
            }

            if (collectionApp.previousPrice > 0) {
                view.tvPreviousPrice.setPaintFlags(view.tvPreviousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                view.tvPreviousPrice.setVisibility(View.VISIBLE);
                view.tvDiscount.setVisibility(View.VISIBLE);
                view.tvPreviousPrice.setText(PriceFormatter.format(this, collectionApp.previousPrice, collectionApp.currency));
                view.tvDiscount.setText(AppUtils.formatPercent(collectionApp.getDiscount()));
            }

            view.d().setOnClickListener(this);

            binding.llCollectionApps.addView(view.d());
        }
    }

    /**
     * Joins category, required Android version and app size as "label: value" lines, and adds the
     * in-app purchase note last. The category label is looked up by resource name: category
     * "games" looks for "category_games", and 0 means no such string, so the line is skipped. trim
     * removes the trailing newline.
     */
    private void showMeta(Sale sale) {
        String meta = "";
        final int categoryResId = AppUtils.getStringResId(this, "category_" + sale.category);

        if (categoryResId != 0) {
            meta += getString(R.string.sale_meta_category) + ": " + getString(categoryResId);
            meta += "\n";
        }

        if (sale.requiredAndroidVersion != null && sale.requiredAndroidVersion.length() > 0) {
            meta += getString(R.string.sale_meta_required_android_version) + ": " + sale.requiredAndroidVersion;
            meta += "\n";
        }

        if (sale.appSize != null && sale.appSize.length() > 0) {
            meta += getString(R.string.sale_meta_app_size) + ": " + sale.appSize;
            meta += "\n";
        }

        if (sale.hasInAppPurchases) {
            meta += "*" + getString(R.string.iap_info);
        }

        binding.tvMeta.setText(meta.trim());
    }

    /**
     * Adds one clickable row per voucher. An empty list adds nothing, and the section stays as the
     * layout defines it.
     */
    private void showVouchers(ArrayList<Voucher> vouchers) {
        for (Voucher voucher : vouchers) {
            VoucherView view = VoucherView.inflate(inflater, binding.llVouchers, false);
            view.setVoucher(voucher);

            view.d().setOnClickListener(this);

            binding.llVouchers.addView(view.d());
        }
    }

    @Override
    public void showRatingCounts(String positives, String negatives, String overallRating) {
        binding.tvPositives.setText(positives);
        binding.tvNegatives.setText(negatives);
        binding.tvOverallRating.setText(overallRating);
    }

    /**
     * Without a featured id, every part of the rating section is hidden. Otherwise both arcs are
     * rotated and scaled to a maximum of 1000, the same scale showRating uses for progress.
     */
    private void setupRatingViews(Sale sale) {
        if (sale.featuredId == null) {
            binding.ratingSection.setVisibility(View.GONE);
            binding.ratingTitle.setVisibility(View.GONE);
            binding.ratingBottomDivider.setVisibility(View.GONE);
            binding.ratingTopDivider.setVisibility(View.GONE);
            binding.tvRatingSmall.setVisibility(View.GONE);
        } else {
            binding.arcPositiveRating.setRotation(185);
            binding.arcNegativeRating.setRotation(185);
            binding.arcPositiveRating.setMax(1000);
            binding.arcNegativeRating.setMax(1000);
        }
    }

    @Override
    protected void onAdsStateChanged(boolean enabled) {
        super.onAdsStateChanged(enabled);
        binding.priceHistory.setPreviewMode(!enabled);

        if (enabled && sale != null) {
            loadSale(sale.id);
        }
    }

    /**
     * The check icon means the app is on the watchlist and the grey add icon means it is not.
     */
    private void setWatchlistIcon(boolean added) {
        if (added) {
            binding.btAddToWatchlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_bookmark_check_24, 0, 0, 0);
        } else {
            binding.btAddToWatchlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_bookmark_add_gray_24, 0, 0, 0);
        }
    }

    /**
     * Copies the code to the clipboard as plain text labelled as a voucher code, confirms it with
     * a toast and logs it.
     */
    private void copyVoucher(String voucherCode) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(getString(R.string.voucher_code), voucherCode);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(SaleDetailActivity.this, getString(R.string.voucher_copy_info, voucherCode), Toast.LENGTH_SHORT).show();

        AnalyticsLogger.logVoucherCopied(analyticsScreen, sale.id, sale.appName, voucherCode);
    }

    /**
     * Logs the open through the base class. It then finds the app name by scanning the collection;
     * the last match wins and the name stays empty when none is found.
     */
    private void openCollectionApp(String packageName) {
        logOpen(packageName, "sale");
        String appName = "";

        for (CollectionApp collectionApp : sale.collectionApps) {
            if (packageName.equals(collectionApp.packageName)) {
                appName = collectionApp.appName;
            }
        }

        AnalyticsLogger.logCollectionAppOpened(analyticsScreen, sale.id, packageName, appName);
    }

    /**
     * Same as openCollectionApp, but searches the other versions and logs under its own source
     * label.
     */
    private void openOtherVersion(String packageName) {
        logOpen(packageName, "sale_other_version");
        String appName = "";

        for (OtherVersion version : sale.otherVersions) {
            if (packageName.equals(version.packageName)) {
                appName = version.appName;
            }
        }

        AnalyticsLogger.logOtherVersionOpened(analyticsScreen, sale.id, packageName, appName);
    }

    @Override
    protected void onBlacklistAdded(String devName) {
        devBlacklisted = true;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                optionsMenu.findItem(R.id.action_add_dev_to_blacklist).setVisible(false);
                optionsMenu.findItem(R.id.action_remove_dev_from_blacklist).setVisible(true);
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(r, 100);
    }

    @Override
    protected void onBlacklistRemoved(String devName) {
        devBlacklisted = false;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                optionsMenu.findItem(R.id.action_remove_dev_from_blacklist).setVisible(false);
                optionsMenu.findItem(R.id.action_add_dev_to_blacklist).setVisible(true);
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(r, 100);
    }

    @Override
    public void openScreenshotGallery(int position, View view) {
        Intent intent = new Intent(this, ScreenshotGalleryActivity.class);
        intent.putExtra("screenshots", sale.screenshots);
        intent.putExtra("selectedpos", position);

        List<android.support.v4.g.j> sharedElements = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            View statusBar = decorView.findViewById(android.R.id.statusBarBackground);
            View navBar = decorView.findViewById(android.R.id.navigationBarBackground);

            // Create pair of transition participants.
            if (statusBar != null) {
                sharedElements.add(android.support.v4.g.j.a(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            }

            if (navBar != null) {
                sharedElements.add(android.support.v4.g.j.a(navBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            }

            // add the clicked image as shared element
            sharedElements.add(android.support.v4.g.j.a(view, "image"));
        }

        android.support.v4.app.c_2 options =
                android.support.v4.app.c_2.a(this, sharedElements.toArray(new android.support.v4.g.j[sharedElements.size()]));
        android.support.v4.app.a_2.a(this, intent, options.a());
    }

    @Override
    public void onPriceHistoryClick() {
        logEvent("sale_pricehistory");
    }

    /**
     * Updates the flag and icon before the request is answered. watchlistPending stays true until
     * the matching callback arrives.
     */
    private void addToWatchlist() {
        watchlistAdded = true;
        sendAddToWatchlist(sale.packageName, sale.appName);
        setWatchlistIcon(true);
        watchlistPending = true;
    }

    /**
     * Mirrors addToWatchlist for removal.
     */
    private void removeFromWatchlist() {
        watchlistAdded = false;
        sendRemoveFromWatchlist(sale.packageName, sale.appName);
        setWatchlistIcon(false);
        watchlistPending = true;
    }

    /**
     * Sets ratingPending and combines two sources. One is the server's rating counts for the
     * featured id; the other is the user's own rating from the local database, or -1 when nothing
     * is stored. On success the counts are shown and rate is unblocked. On failure the error is
     * handled and rate is still unblocked.
     */
    private void loadRating(final String featuredId) {
        // when there is no featured app id dont try to load rating
        if (sale.featuredId == null) return;

        ratingPending = true;

        e_2<n> apiSource = e_2.b(new Callable<n>() {
            @Override
            public n call() throws ApiException {
                return ApiClient.getInstance().loadFeaturedSaleRating(getAccountId(), featuredId);
            }
        });

        // combine the rating counts from the api with the own rating stored locally
        e_2<o> source = e_2.a(apiSource,
                AppDatabase.getInstance(getApplicationContext()).getFeaturedSaleRatingDao().loadByFeaturedId(featuredId),
                new a.b.d.b_2<n, List<FeaturedSaleRating>, o>() {
            @Override
            public o a(n response, List<FeaturedSaleRating> ownRating) {
                o overallRating = new o();
                overallRating.a(ownRating.size() > 0 ? ownRating.get(0).rating : -1);
                overallRating.c(response.e());
                overallRating.b(response.c());
                return overallRating;
            }
        });

        disposables.a(source
                .b(a.b.h.a_2.a())
                .a(a.b.a.b.a_2.a())
                .c(new b_2<o>() {
                    @Override
                    public void a(o rating) {
                        // The watchlist icon is redrawn from the current flag here, as well as the
                        // counts being shown.
                        setWatchlistIcon(watchlistAdded);
                        showRating(rating.e(), rating.c(), rating.a());
                        ratingPending = false;
                    }

                    @Override
                    public void a(Throwable e) {
                        AppUtils.handleError(SaleDetailActivity.this, e, false);
                        ratingPending = false;
                        AnalyticsLogger.logError(analyticsScreen, "loadFeaturedSaleRating", e);
                    }
                })
        );
    }

    /**
     * Positives and negatives are drawn as two arcs on a 1000 scale, each shortened by a 28-unit
     * gap and never negative. Example: 3 positives and 1 negative give progress 750 and ratio
     * 0.75, so the targets are 722 and 222 and the label is 75%. With no ratings both targets are
     * forced to 0 and the negative arc shows the empty colour. The ownRating argument must not be
     * null, since it is unboxed into userRating.
     */
    private void showRating(Integer positives, Integer negatives, Integer ownRating) {
        userRating = ownRating;
        int numRatings = positives + negatives;

        float progress = 1000f / numRatings * positives;
        double ratio = progress / 1000.0;

        float circleOffset = 28;

        // use round to get the best precision used with setProgress (integer)
        int posProgressTo = Math.max(Math.round(progress - circleOffset), 0);
        int negProgressTo = Math.max(Math.round(1000 - progress - circleOffset), 0);

        // no ratings: show the empty state
        if (numRatings == 0) {
            binding.arcNegativeRating.setUnfinishedStrokeColor(android.support.v4.a.b_2.c(this, R.color.ratingview_emptycolor));
            posProgressTo = 0;
            negProgressTo = 0;
        } else {
            binding.arcNegativeRating.setUnfinishedStrokeColor(android.support.v4.a.b_2.c(this, android.R.color.transparent));
        }

        // Both arcs animate from their current progress, so updates after a vote move smoothly
        // from the old values.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(binding.arcPositiveRating, "progress", new int[]{binding.arcPositiveRating.getProgress(), posProgressTo});
        objectAnimator.setDuration(300);
        objectAnimator.start();

        objectAnimator = ObjectAnimator.ofInt(binding.arcNegativeRating, "progress", new int[]{binding.arcNegativeRating.getProgress(), negProgressTo});
        objectAnimator.setDuration(300);
        objectAnimator.start();

        // "-" replaces the percentage when there are no ratings.
        String ratingText = numRatings > 0 ? AppUtils.formatPercent(ratio) : "-";
        binding.tvRating.setText(ratingText);
        binding.tvRatingSmall.setText(ratingText);

        binding.tvRatingCount.setText(intFormat.format(numRatings));

        updateRatingButtons(ownRating);

        // The buttons and labels are enabled and faded to full opacity only once real counts are
        // known.
        binding.btRatePositive.setEnabled(true);
        binding.btRateNegative.setEnabled(true);

        binding.btRatePositive.animate().alpha(1f).setDuration(300).start();
        binding.btRateNegative.animate().alpha(1f).setDuration(300).start();
        binding.tvRating.animate().alpha(1f).setDuration(300).start();
        binding.tvRatingCount.animate().alpha(1f).setDuration(300).start();
        binding.tvRatingSmall.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Ignored while a load or vote is pending. The buttons update at once, and the tapped code is
     * sent to the server. On success the returned counts and own rating are shown and the own
     * rating is stored locally. On failure the rating is reloaded so the screen matches the server
     * again.
     */
    private void rate(final int rating) {
        if (ratingPending) return;

        ratingPending = true;

        // Example: userRating 0 and a tap on the positive button gives 2, and neither button is
        // highlighted.
        if (userRating == rating) {
            // selecting the current rating again clears it
            userRating = 2;
        } else {
            userRating = rating;
        }

        updateRatingButtons(userRating);

        e_2<r> source = e_2.b(new Callable<r>() {
            @Override
            public r call() throws ApiException {
                return ApiClient.getInstance().rateFeaturedSale(getAccountId(), sale.featuredId, rating);
            }
        });

        disposables.a(source
                .b(a.b.h.a_2.a())
                .a(a.b.a.b.a_2.a())
                .c(new b_2<r>() {
                    @Override
                    public void a(final r response) {
                        // ratingPending is cleared right after showing the result, before the
                        // local store finishes, so a new vote can start immediately.
                        showRating(response.f(), response.e(), response.a());

                        AnalyticsLogger.logRating(analyticsScreen, sale.id, sale.appName, rating);

                        ratingPending = false;

                        // The returned own rating is stored under the featured id. The work is
                        // kept in disposables, and only errors would go unnoticed since nothing
                        // subscribes to them.
                        disposables.a(a.b.a_2.a(new a.b.d.a_2() {
                            @Override
                            public void a() {
                                AppDatabase.getInstance(getApplicationContext()).getFeaturedSaleRatingDao()
                                        .insert(new FeaturedSaleRating(sale.featuredId, response.a().intValue()));
                            }
                        })
                                .b(a.b.h.a_2.a())
                                .a(a.b.a.b.a_2.a())
                                .a());
                    }

                    @Override
                    public void a(Throwable e) {
                        AppUtils.handleError(SaleDetailActivity.this, e, false);
                        ratingPending = false;
                        loadRating(sale.featuredId);
                        AnalyticsLogger.logError(analyticsScreen, "rateFeaturedSale", e);
                    }
                }));
    }

    /**
     * Highlights the positive button when rating is 0 and the negative one when userRating is 1;
     * any other state highlights neither.
     */
    private void updateRatingButtons(int rating) {
        if (rating == 0) {
            binding.btRatePositive.setImageResource(R.drawable.ico_rate_thumb_up_active_16);
            binding.btRateNegative.setImageResource(R.drawable.ico_rate_thumb_down_16);
        } else if (userRating == 1) {
            binding.btRatePositive.setImageResource(R.drawable.ico_rate_thumb_up_16);
            binding.btRateNegative.setImageResource(R.drawable.ico_rate_thumb_down_active_16);
        } else {
            binding.btRatePositive.setImageResource(R.drawable.ico_rate_thumb_up_16);
            binding.btRateNegative.setImageResource(R.drawable.ico_rate_thumb_down_16);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void postponeEnterAnimation() {
        postponeEnterTransition();
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
    }

    /**
     * Sends the report with the account id, sale id and installation id. Completion shows a toast
     * and logs the report; failure is handled and logged.
     */
    public void reportWrongPrice() {
        a.b.a_2 completable = a.b.a_2.a(new a.b.d.a_2() {
            @Override
            public void a() throws ApiException {
                ApiClient.getInstance().reportSale(getAccountId(), sale.id, appPrefs.getInstallationId(getApplicationContext()));
            }
        });

        disposables.a(completable
                .b(a.b.h.a_2.a())
                .a(a.b.a.b.a_2.a())
                .c(new a.b.f.a_2() {
                    @Override
                    public void a(Throwable exception) {
                        AppUtils.handleError(SaleDetailActivity.this, exception, false);
                        AnalyticsLogger.logError(analyticsScreen, "reportSale", exception);
                    }

                    @Override
                    public void M_() {
                        Toast.makeText(getApplicationContext(), R.string.toast_wrong_price_reported, Toast.LENGTH_SHORT).show();
                        AnalyticsLogger.logWrongPriceReport(analyticsScreen, sale.id, sale.appName);
                    }
                }));
    }

    /**
     * The link is the configured blog detail URL plus the sale id. Sales with a package name use a
     * formatted title; others use the bare app name. The share sheet opens and the share is logged
     * only if some activity can handle it.
     */
    private void shareSale() {
        String url = getString(R.string.config_blog_detail_url) + sale.id;
        String shareText = sale.packageName != null
                ? getString(R.string.share_activesale_app_title, sale.appName)
                : sale.appName;

        ag.a_2 shareIntent = ag.a_2.a(this)
                .a("text/plain")
                .b(shareText)
                .a((CharSequence) url);

        Intent intent = shareIntent.a();

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            AnalyticsLogger.logShare(analyticsScreen, sale.id, sale.appName);
        }
    }

    /**
     * A direct sale URL takes priority over the store URL built from the package name. bindSale
     * only shows the buy button when one of them exists.
     */
    private void buySale() {
        String url = null;

        if (sale.url != null) {
            url = sale.url;
        } else if (sale.packageName != null) {
            url = AppUtils.getStoreUrl(this, sale.packageName, "sale");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

        // The buy event is logged even if no activity could open the link.
        AnalyticsLogger.logBuy(analyticsScreen, sale.id, sale.appName);

        // Action code 1 is reported only for sales whose source is 1 and only when action
        // reporting is enabled.
        if (sale.source == 1 && appPrefs.isActionReportingEnabled()) {
            NotificationHelper.reportSaleAction(this, 1, sale.id);
        }
    }
}
