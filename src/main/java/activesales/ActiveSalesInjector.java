package activesales;

import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment;

/**
 * Implemented by the fragment component, which the generated fragment base casts to this type.
 */
public interface ActiveSalesInjector {
    void injectActiveSalesFragment(ActiveSalesFragment activeSalesFragment);
}
