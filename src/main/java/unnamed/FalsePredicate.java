/*
 * Predicate that rejects every item whatever the context; callers can share the single INSTANCE.
 */
package unnamed;

public final class FalsePredicate implements Predicate3{

    public static final FalsePredicate INSTANCE = new FalsePredicate();
    public static final Cache DEFAULT_HOLDER = new Cache(22);

    @Override
    public boolean matches(Object item, Context2 context) {
        return false;
    }
}
