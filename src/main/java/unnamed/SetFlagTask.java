/*
 * Sets the connected flag on the main thread and notifies the state's listener only when the value
 * changes, so a repeated identical update stays silent.
 */
package unnamed;

public final class SetFlagTask implements Runnable {
	public final ConnectivityCallback target;
	public final boolean enabled;

	public SetFlagTask(ConnectivityCallback handle, boolean enabled) {
		this.target = handle;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		ThreadChecks.assertMainThread();
		ConnectivityState state = this.target.state;
		boolean old = state.connected;
		boolean enabled = this.enabled;
		state.connected = enabled;
		if (old != enabled) {
			((ListenerDispatcher) state.listener).dispatch(enabled);
		}
	}
}
