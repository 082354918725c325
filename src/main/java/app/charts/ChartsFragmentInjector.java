/*
 * Declares the single injection hook that the fragment base calls when it is attached.
 */
package app.charts;

import net.torlatra.appsales.ui.main.charts.ChartsFragment;

public interface ChartsFragmentInjector {
  void injectChartsFragment(ChartsFragment chartsFragment);
}
