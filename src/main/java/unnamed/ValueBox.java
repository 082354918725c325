/*
 * Wraps a single value by handing it to ValueContainer's constructor.
 */
package unnamed;

public final class ValueBox extends ValueContainer {
	public ValueBox(Object value) {
		super(value);
	}
}
