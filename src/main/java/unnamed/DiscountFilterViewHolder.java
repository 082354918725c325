/*
 * Shows a HighlightsState as four stepped sliders and two chips, with each slider position derived
 * from a state value. FilterSliderListener (kinds 0 to 3) and FilterChipListener (kinds 0 and 1)
 * receive the same state to write changes back. Bottom padding goes onto the scroll content
 * through BottomPaddingTarget.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;

import java.text.NumberFormat;

import kotlin.collections.ArraysKt;

import net.torlatra.appsales.R;

public final class DiscountFilterViewHolder extends RecyclerView.ViewHolder implements BottomPaddingTarget {
    public final HighlightsBinding binding;

    public DiscountFilterViewHolder(final HighlightsBinding binding, final HighlightsState state, final int bottomPadding) {
        super((ScrollView) binding.root);
        this.binding = binding;

        setBottomPadding(bottomPadding);

        final Slider discountSlider = (Slider) binding.discountSlider;
        // Position is (discount - 25) / 5 on 0..15, so a discount of 40 gives 3. setValue comes
        // after setValueTo and setStepSize because the slider checks the value against its range
        // and step.
        discountSlider.setValueTo(15.0f);
        discountSlider.setStepSize(1.0f);
        discountSlider.V(new FilterSliderListener(state, this, 0));
        discountSlider.setValue((state.discount - 25) / 5.0f);
        ((TextView) binding.discountLabel).setText(ContextUtils.getContext(this).getString(R.string.filter_discount_value_tpl, state.discount));

        final Slider daySlider = (Slider) binding.daysSlider;
        final int[] delaySteps = SharedUtils.DELAY_STEPS;
        daySlider.setValueTo(8.0f);
        daySlider.setStepSize(1.0f);
        daySlider.V(new FilterSliderListener(state, this, 1));
        // Position is the index of days in DELAY_STEPS on 0..8; a value missing from the table
        // gives -1, which is outside the range.
        daySlider.setValue(ArraysKt.indexOf(delaySteps, state.days));
        ((TextView) binding.daysLabel).setText(CurrencyFormats.formatInteger(state.days));

        final Slider ratingSlider = (Slider) binding.ratingSlider;
        ratingSlider.setValueTo(10.0f);
        ratingSlider.setStepSize(1.0f);
        ratingSlider.V(new FilterSliderListener(state, this, 2));
        // Position is (rating - 3.5) * 10 on 0..10, so a rating of 4.0 gives 5.
        ratingSlider.setValue((float) ((state.rating - 3.5) * 10));
        ((TextView) binding.ratingLabel).setText(CurrencyFormats.formatDecimal(state.rating));

        final Slider quantitySlider = (Slider) binding.quantitySlider;
        final int[] finalInventorySteps = SharedUtils.BUFFER_SIZES;
        quantitySlider.setValueTo(7.0f);
        quantitySlider.setStepSize(1.0f);
        quantitySlider.V(new FilterSliderListener(state, this, 3));
        // Position is the index of quantity in BUFFER_SIZES on 0..7.
        quantitySlider.setValue(ArraysKt.indexOf(finalInventorySteps, state.quantity));
        ((TextView) binding.quantityLabel).setText(((NumberFormat) CurrencyFormats.numberFormat.getValue()).format(state.quantity));

        final Chip firstChip = (Chip) binding.firstChip;
        // Checked means included, so each chip shows the inverse of its excluded flag.
        firstChip.setChecked(!state.firstExcluded);
        final Chip secondChip = (Chip) binding.secondChip;
        secondChip.setChecked(!state.secondExcluded);

        // Listeners are attached after setChecked, so setting the initial state does not trigger
        // them.
        firstChip.setOnCheckedChangeListener(new FilterChipListener(state, 0));
        secondChip.setOnCheckedChangeListener(new FilterChipListener(state, 1));
    }

    @Override
    public final void setBottomPadding(final int padding) {
        // Only the bottom padding changes; left, top and right are kept.
        View rootView = (ScrollView) binding.scrollContent;
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), padding);
    }
}
