/*
 * Supplies one shared scheduler that posts work through a Handler on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class MainExecutors {
  public static final ObserveScheduler mainExecutor =
      new ObserveScheduler(new Handler(Looper.getMainLooper()));
}
