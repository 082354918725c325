/*
 * LifecycleObserver2 whose pause, destroy and start callbacks all do nothing, usable wherever an
 * observer is required but no reaction is wanted.
 */
package unnamed;

public final class NoOpLifecycleObserver implements LifecycleObserver2 {

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }
}
