package nowfree;

import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment;

/**
 * Implemented by the fragment component, which the generated fragment base casts to this type.
 */
public interface NowFreeSalesInjector {
    void injectNowFreeSalesFragment(NowFreeSalesFragment nowFreeSalesFragment);
}
