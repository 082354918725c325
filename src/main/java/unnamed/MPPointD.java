/*
 * A pooled 2D point with double coordinates, drawn from a shared pool created with 64 slots.
 */
package unnamed;

public final class MPPointD extends PoolableObject {
  public static final InstancePool POOL = InstancePool.create(64, new MPPointD());
  public double x = 0.0d;
  public double y = 0.0d;

  static {
    // Runs once when the class loads, after the pool exists.
    POOL.refillRatio = 0.5f;
  }

  @Override
  public final PoolableObject instantiate() {
    return new MPPointD();
  }

  @Override
  public final String toString() {
    return "MPPointD, x: " + this.x + ", y: " + this.y;
  }
}
