/*
 * Combines Disposable and Sized and declares an int size() query.
 */
package unnamed;

public interface Countable extends Disposable, Sized {

    int size();
}
