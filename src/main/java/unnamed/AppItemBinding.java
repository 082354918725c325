/*
 * Holds direct references to the views of one app list item, so code that fills in a row can set
 * each field without looking views up by id; the frame layout is the root handed back to whoever
 * inflated the item.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class AppItemBinding implements ViewBinding {
  public final MaterialButton actionButton;
  public final MaterialCardView cardView;
  public final TextView countView;
  public final TextView dateView;
  public final TextView developerView;
  public final ImageView iconView;
  public final TextView priceView;
  public final TextView ratingView;
  public final FrameLayout root;
  public final TextView sizeView;
  public final TextView subtitleView;
  public final TextView titleView;
  public final TextView versionView;

  /**
   * Argument order is the only thing tying views to fields: the nine text views go in order to
   * title, subtitle, rating, price, developer, size, date, version and count, and since all are
   * TextView a swapped argument still compiles but shows data in the wrong place.
   */
  public AppItemBinding(FrameLayout frameLayout, MaterialButton materialButton, MaterialCardView materialCardView, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
    this.root = frameLayout;
    this.actionButton = materialButton;
    this.cardView = materialCardView;
    this.iconView = imageView;
    this.titleView = textView;
    this.subtitleView = textView2;
    this.ratingView = textView3;
    this.priceView = textView4;
    this.developerView = textView5;
    this.sizeView = textView6;
    this.dateView = textView7;
    this.versionView = textView8;
    this.countView = textView9;
  }

  /**
   * Returns the outer frame layout, not the card inside it, so the whole item, frame included, is
   * what gets attached as the row view.
   */
  @Override
  public final View getRoot() {
    return this.root;
  }
}
