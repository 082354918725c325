/*
 * RecyclerView holder for one watch list row built from an ActivityMainBinding. The constructor
 * strikes through one text view and routes clicks on the action button and the card, plus long
 * clicks on the card, to listener objects bound to this holder and the WatchListAdapter.
 * startHighlightAnimation flashes the row background from the background color to a highlight
 * color and back, and keeps the running animator in highlightAnimator.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import net.torlatra.appsales.R;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {
    public ObjectAnimator highlightAnimator;
    public final WatchListAdapter callback;
    public final ActivityMainBinding binding;

    public HighlightViewHolder(WatchListAdapter watchListAdapter, ActivityMainBinding activityMainBinding) {
        super((FrameLayout) activityMainBinding.rootLayout);
        this.callback = watchListAdapter;
        this.binding = activityMainBinding;
        // The flag is ORed in, so paint flags already set stay on.
        TextView textView = (TextView) activityMainBinding.strikethroughText;
        // Paint.STRIKE_THRU_TEXT_FLAG
        textView.setPaintFlags(textView.getPaintFlags() | 16);
        ((MaterialButton) activityMainBinding.actionButton).setOnClickListener(new ClickDispatcher(this, 11));
        MaterialCardView materialCardView = (MaterialCardView) activityMainBinding.card;
        materialCardView.setOnClickListener(new SnackbarActionListener(6, this, watchListAdapter));
        materialCardView.setOnLongClickListener(new HolderLongClickListener(watchListAdapter, this, 5));
    }

    public final void startHighlightAnimation() {
        int background = ContextCompat.getColor(ContextUtils.getContext(this), R.color.background);
        int[] colors = {background, ContextCompat.getColor(ContextUtils.getContext(this), R.color.listitem_highlight_background), background};
        // The animator drives the root layout's backgroundColor setter through three stops:
        // background, highlight, background.
        ObjectAnimator animator = ObjectAnimator.ofInt((FrameLayout) this.binding.rootLayout, "backgroundColor", colors);
        // Without ArgbEvaluator, ofInt would interpolate the packed color ints as plain numbers
        // and show wrong colors partway through.
        animator.setEvaluator(new ArgbEvaluator());
        // The flash lasts 1500 ms after a 150 ms delay, easing in and out.
        animator.setDuration(1500);
        animator.setStartDelay(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        this.highlightAnimator = animator;
    }
}
