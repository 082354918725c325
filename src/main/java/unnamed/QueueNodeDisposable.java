/*
 * Cancellable handle for one item stored in a StatefulOwner's slot array. Under the owner's lock,
 * dispose clears the slot to the no-value sentinel and runs cleanup. This happens only when the
 * index is not behind the head and the slot still holds this handle.
 */
package unnamed;

import java.util.Objects;

import kotlin.Unit;

public final class QueueNodeDisposable implements Cancellable {
	public final StatefulOwner queue; public final long index;
	public final Object item; public final NodeConsumer consumer;

	public QueueNodeDisposable(StatefulOwner queue, long index, Object item,
						NodeConsumer consumer) {
		this.queue = queue;
		this.index = index;
		this.item = item;
		this.consumer = consumer;
	}
	@Override public final void dispose() {
		StatefulOwner atomicDesync = this.queue;
		synchronized (atomicDesync) {
			long headIndex = atomicDesync.getHeadIndex();
			if (this.index >= headIndex) {
				Object[] objArr = atomicDesync.slots;
				Objects.requireNonNull(objArr);
				// index & (length - 1) maps the index into the array, assuming a power-of-two
				// length; for example, index 13 with 8 slots lands in slot 5.
				if (objArr[(int) this.index & objArr.length - 1] == this) {
					ConcurrencyUtils.putSlot(objArr, this.index, ConcurrencyUtils.NO_VALUE_SENTINEL);
					atomicDesync.cleanup();
					Unit unit = Unit.INSTANCE;
				}
			}
		}
	}
}
