package highlights;

import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment;

/**
 * Implemented by the fragment component, which the generated fragment base casts to this type.
 */
public interface HighlightsInjector {
    void injectHighlightsFragment(HighlightsFragment highlightsFragment);
}
