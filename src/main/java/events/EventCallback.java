package events;

/** Callback for one event; {@link EventCallbackAdapter} implements it with no-ops. */
public interface EventCallback {
  void onEvent();
}
