package unnamed;

/**
 * Receiver of the notification category selection; the adapter only holds it.
 */
public interface SelectionCallback {
}
