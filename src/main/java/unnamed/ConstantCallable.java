/*
 * Returns one of four shared instances chosen by index; 0, 1 and 2 each name a holder, and any
 * other value falls back.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {
	public final int index;

	public ConstantCallable(int index) {
		this.index = index;
	}

	@Override
	public final Object call() {
		switch (this.index) {
			case 0:
				return Instances.instance;
			case 1:
				return DefaultsHolder.DEFAULTS;
			case 2:
				return SecondaryHolder.INSTANCE;
			default:
				return FallbackHolder.INSTANCE;
		}
	}
}
