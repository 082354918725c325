/*
 * Turns a split rule and a context into a predicate over WindowMetrics. The test method casts the
 * stored rule to a pin, placeholder or pair rule according to variant. It then calls the matching
 * EmbeddingAdapter method with that rule, the context and the metrics.
 */
package unnamed;

import android.content.Context;
import android.view.WindowMetrics;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.embedding.SplitPinRule;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.embedding.SplitRule;
import androidx.window.reflection.Predicate2;

public final class SplitRulePredicate implements Predicate2 {

    public final int variant;

    public final SplitRule rule;

    public final Context context;

    public SplitRulePredicate(SplitRule splitRule, Context context, int variant) {
        this.variant = variant;
        this.rule = splitRule;
        this.context = context;
    }

    @Override
    public final boolean test(final Object obj) {
        // Variant 0 needs a SplitPinRule and variant 1 a SplitPlaceholderRule; any other value
        // needs a SplitPairRule, or the cast throws ClassCastException.
        switch (this.variant) {
            case 0:
                return EmbeddingAdapter.j((SplitPinRule) this.rule, this.context, (WindowMetrics) obj);
            case 1:
                return EmbeddingAdapter.c((SplitPlaceholderRule) this.rule, this.context, (WindowMetrics) obj);
            default:
                return EmbeddingAdapter.g((SplitPairRule) this.rule, this.context, (WindowMetrics) obj);
        }
    }
}
