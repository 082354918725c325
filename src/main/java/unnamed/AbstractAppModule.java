/*
 * Holds one AdapterFactory, built with argument 4, that every subclass shares.
 */
package unnamed;

public abstract class AbstractAppModule extends AppModuleBase {
    public static final AdapterFactory DEFAULT_CONFIG = new AdapterFactory(4);
}
