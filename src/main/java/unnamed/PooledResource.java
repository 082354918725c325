/*
 * Describes a sized, typed resource that can be fetched and recycled.
 */
package unnamed;

public interface PooledResource {
	public abstract int getSize();

	public abstract Class getType();

	public abstract Object get();

	public abstract void recycle();
}
