/*
 * Marker interface: a JobHandle that adds no members.
 */
package unnamed;

public interface ChartLifecycleObserver extends JobHandle {}
