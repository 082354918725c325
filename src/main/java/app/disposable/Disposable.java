/*
 * Single-method contract implemented by each disposable in this package.
 */
package app.disposable;

public interface Disposable {

    void dispose();
}
