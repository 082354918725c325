package events;

/** Callback for updates on top of an {@link EventCallback}; {@link UpdateCallbackAdapter} implements it with no-ops. */
public interface UpdateCallback extends EventCallback {
  void onUpdate();
}
