/*
 * ThreadFactoryExecutor subclass that only passes its ThreadFactory up to the superclass.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class DelegatingThreadFactory extends ThreadFactoryExecutor {

  public DelegatingThreadFactory(ThreadFactory factory) {
    super(factory);
  }

}
