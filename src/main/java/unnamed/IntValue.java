/*
 * Holds a single immutable int as an ItemValue.
 */
package unnamed;

public final class IntValue extends ItemValue {
	public final int value;
	
	public IntValue(int value) {
		this.value = value;
	}
}
