/*
 * Abstract base exposing a ContentType key, a timestamp and consumption into a ByteSink.
 */
package unnamed;

public abstract class TimedEvent2 {
    public abstract ContentType getKey();

    public abstract long getTimestamp();

    public abstract void consume(ByteSink iterator);
}
