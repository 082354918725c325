/*
 * Two shared IntKeyed constants built with the same value 11. They are distinct objects, so only
 * an identity comparison tells them apart.
 */
package unnamed;

public final class IntKeyedConstant extends IntKeyed {
    public static final IntKeyedConstant PRIMARY =
            new IntKeyedConstant(11);
    public static final IntKeyedConstant SECONDARY =
            new IntKeyedConstant(11);

    public IntKeyedConstant(int schema){ super(schema); }
}
