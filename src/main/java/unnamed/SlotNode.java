/*
 * Segment subclass that adds a mutable long index.
 */
package unnamed;

public final class SlotNode extends Segment {
	public long index;
}
