/*
 * Abstract base that joins the Disposable2 and Refreshable contracts and adds no members.
 */
package unnamed;

public abstract class AbstractCallbackHolder implements Disposable2, Refreshable {}
