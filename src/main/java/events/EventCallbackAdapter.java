package events;

/** No-op base implementation of {@link EventCallback}. */
public abstract class EventCallbackAdapter implements EventCallback {
  /**
   * Empty by default, so subclasses need not handle every event.
   */
  @Override
  public void onEvent() {}
}
