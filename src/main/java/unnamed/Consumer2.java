/*
 * Callback that receives one untyped argument and returns nothing.
 */
package unnamed;

public interface Consumer2 {
    void consume(Object arg1);
}
