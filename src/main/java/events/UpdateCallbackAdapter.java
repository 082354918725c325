package events;

/** No-op implementation of {@link UpdateCallback}, meant to be extended selectively. */
public abstract class UpdateCallbackAdapter extends EventCallbackAdapter implements UpdateCallback {
  /**
   * Subclasses override only the callbacks they need. The rest do nothing.
   */
  @Override
  public void onUpdate() {}

  public void onComplete() {}
}
