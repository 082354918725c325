/*
 * Abstract factory that builds a KSerializer from a supplied list; subclasses decide how.
 */
package unnamed;

import java.util.List;

public abstract class ContextualProvider {
    public abstract KSerializer invoke(List list);
}
