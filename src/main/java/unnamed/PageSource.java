/*
 * Marker interface extending Source without adding members.
 */
package unnamed;

public interface PageSource extends Source {
}
