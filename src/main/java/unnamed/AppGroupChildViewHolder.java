/*
 * Binds one ActiveSale into a child card of an app group, filling its text views with name,
 * developer, counts, rating, tags, change percent and prices. The constructor reads the corner
 * radius and bottom margin for the last item, hides the subtitle when the adapter is expandable,
 * and wires the action button, card click and card long-click to the adapter. bind is called for
 * each item after construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import java.text.NumberFormat;

import app.watchlist.model.ActiveSale;

import kotlin.Lazy;

import net.torlatra.appsales.R;

public final class AppGroupChildViewHolder extends AppViewHolder {
   public final float cornerRadiusLast;
   public final SaleListAdapter groupConfig;
   public final float marginBottomLast;
   public ValueAnimator expandAnimator;
   public final AppItemBinding binding;

   public AppGroupChildViewHolder(SaleListAdapter cfg, AppItemBinding source) {
      super(source.root, source.cardView);
      source.root.getClass();
      this.groupConfig = cfg;
      this.binding = source;
      MaterialCardView cardView = source.cardView;
      this.cornerRadiusLast = ContextUtils.getContext(this).getResources().getDimension(R.dimen.app_grouping_child_card_corner_radius_lastitem);
      this.marginBottomLast = ContextUtils.getContext(this).getResources().getDimension(R.dimen.app_grouping_child_card_margin_bottom_lastitem);
      if (cfg.expandable) {
         // 8 is View.GONE, so the subtitle takes no layout space.
         source.subtitleView.setVisibility(8);
      }

      // The button and the card click use the same listener class with this holder and the
      // adapter, told apart only by their int argument.
      source.actionButton.setOnClickListener(new GroupingMenuClickListener(this, cfg, 0));
      cardView.setOnClickListener(new GroupingMenuClickListener(this, cfg, 1));
      cardView.setOnLongClickListener(new HolderLongClickListener(cfg, this, 2));
   }

   public final void bind(ActiveSale sale) {
      AppItemBinding b = this.binding;
      TextView devNameView = b.developerView;
      String formattedName = sale.getName();
      String oldPrice = sale.getCurrency();
      double price = sale.getRegularPrice();
      double currency = sale.getPrice();
      devNameView.setText(formattedName);
      b.titleView.setText(sale.getDeveloperName());
      TextView wc = b.countView;
      Lazy format = CurrencyFormats.integerFormat;
      String formattedWc = CurrencyFormats.formatInteger(sale.getWatchCount());
      wc.setText(formattedWc);
      TextView ratingView = b.ratingView;
      int downloads = sale.getDownloads();
      // Downloads use the lazily created integer NumberFormat directly, while the watch count goes
      // through formatInteger.
      String formattedDC = ((NumberFormat)CurrencyFormats.integerFormat.getValue()).format(downloads);
      formattedDC.getClass();
      ratingView.setText(formattedDC);
      TextView rView = b.dateView;
      rView.setText(CurrencyFormats.formatDecimal(sale.getRating()));
      // Appends the in-app-purchase and ads labels to the age text with a spaced bullet; with both
      // flags set this gives age, bullet, IAP label, bullet, ads label.
      String s = sale.getAgeText();
      if (sale.getHasInAppPurchases()) {
         s = TextJoiner.join(s, "  •  ", ContextUtils.getContext(this).getString(R.string.paid2free_iap));
      }

      if (sale.getHasAds()) {
         s = TextJoiner.join(s, "  •  ", ContextUtils.getContext(this).getString(R.string.info_ads));
      }

      TextView priceView = b.priceView;
      priceView.setText(s);
      TextView subtitleView = b.subtitleView;
      // The local names run crosswise: currency holds the sale price, price the regular price and
      // oldPrice the currency code, and the change percent uses the sale and regular prices.
      String formattedPrice = CurrencyFormats.formatChangePercent(currency, price);
      subtitleView.setText(formattedPrice);
      TextView sizeView = b.sizeView;
      // The sale price goes into sizeView and the regular price into versionView, both formatted
      // with the sale's currency code.
      String appPrice = CurrencyFormats.formatPrice(ContextUtils.getContext(this), currency, oldPrice);
      sizeView.setText(appPrice);
      TextView versionView = b.versionView;
      versionView.setText(
         CurrencyFormats.formatPrice(ContextUtils.getContext(this), price, oldPrice)
      );
   }
}
