/*
 * Critical section run under a SynchronizationGuard for an Uploader. On the uploader's event
 * store, it first calls s0 with the events, then calls Y with the context and a time taken from
 * uploader.g.a() plus delay. Both calls run inside one guarded section, and the section returns
 * null.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final Iterable events;
    public final TransportContext context;
    public final long delay;

    public UploadCriticalSection(Uploader uploader, Iterable events, TransportContext transportContext, long delay) {
        this.uploader = uploader;
        this.events = events;
        this.context = transportContext;
        this.delay = delay;
    }

    @Override
    public final Object execute() {
        Uploader uploader = this.uploader;
        EventStore eventStore = uploader.c;
        eventStore.s0(this.events);
        // For example, if uploader.g.a() returns 1000 and delay is 500, Y receives 1500.
        eventStore.Y(uploader.g.a() + this.delay, this.context);
        return null;
    }
}
