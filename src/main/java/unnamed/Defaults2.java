/*
 * Static holder for the shared default dispatcher and default scope instances.
 */
package unnamed;

public abstract class Defaults2 {

    public static final DefaultDispatcher primary = DefaultDispatcher.instance;

    public static final DefaultScope secondary = DefaultScope.instance;
}
