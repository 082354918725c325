/*
 * Exposes one shared Defaults instance, created when the class is first loaded.
 */
package unnamed;

public abstract class DefaultsHolder {
    public static final Defaults DEFAULTS = new Defaults();
}
