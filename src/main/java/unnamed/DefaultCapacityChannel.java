/*
 * Channel helper subclass with one shared instance built with capacity 11.
 */
package unnamed;

public final class DefaultCapacityChannel extends ConcurrencyUtils {

  public static final DefaultCapacityChannel instance = new DefaultCapacityChannel(11);

  public DefaultCapacityChannel(int channelCapacity) {
    super(channelCapacity);
  }
}
