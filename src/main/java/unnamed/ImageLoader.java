/*
 * Serves as the entry point for image loading. It holds a lazily built global instance, a
 * dispatcher, a memory cache, a stats tracker and weak maps from targets to pending work.
 * getInstance assembles the executor, caches and dispatcher from the application context.
 * cancelRequest and complete then update the target map on the main thread, and cancellations are
 * handed to the dispatcher's handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile ImageLoader instance = null;

    public static final MainHandler mainThreadHandler = new MainHandler(Looper.getMainLooper(), 0);
    public final Dispatcher dispatcher;
    public final TypedDelegate cache;
    public final StatsTracker stats;
    public final WeakHashMap targetActions;
    public final WeakHashMap targetViews;
    public final List requestHandlers;

    public ImageLoader(Context context, Dispatcher dispatcher, TypedDelegate cache, StatsTracker stats) {
        this.dispatcher = dispatcher;
        this.cache = cache;

        // Fixes the handler order here and makes the list unmodifiable. The last handler shares
        // the dispatcher's downloader and the stats tracker.
        List allRequestHandlers = new ArrayList<>(7);
        allRequestHandlers.add(new ContentHandler(context, 1));
        allRequestHandlers.add(new ContactsPhotoRequestHandler(context));
        allRequestHandlers.add(new MediaHandler(context, 0));
        allRequestHandlers.add(new ContentHandler(context, 0));
        allRequestHandlers.add(new AssetUriFetcher(context));
        allRequestHandlers.add(new MediaHandler(context, 1));
        allRequestHandlers.add(new RemoteHandler(dispatcher.downloader, stats));
        this.requestHandlers = Collections.unmodifiableList(allRequestHandlers);

        this.stats = stats;
        targetActions = new WeakHashMap<>();
        targetViews = new WeakHashMap<>();
        // The reference queue goes to a cleanup thread that is started at once and posts through
        // the main-thread handler.
        ReferenceQueue referenceQueue = new ReferenceQueue<>();
        CleanupThread cleanupThread = new CleanupThread(referenceQueue, mainThreadHandler);
        cleanupThread.start();
    }

    /**
     * The global default {@link ImageLoader} instance, created on first use from the
     * application context.
     */
    public static ImageLoader getInstance() {
        // The first check avoids the lock on the common path. The second check, inside the lock,
        // stops two threads from each building an instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    Context context = PicassoProvider.context;

                    // Fails with IllegalStateException when PicassoProvider has not yet received
                    // its context.
                    if (context == null) {
                        throw new IllegalStateException("context == null");
                    }

                    // Uses the application context so the long-lived singleton does not hold on to
                    // a shorter-lived context.
                    Context contextApp = context.getApplicationContext();

                    TypedDelegate downloader = new TypedDelegate(contextApp, 24);
                    TypedDelegate cache = new TypedDelegate(contextApp, 20);
                    // Three core and three maximum threads, with pending jobs ordered by a
                    // priority queue.
                    ResizableThreadPoolExecutor executor = new ResizableThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue<>(), new ThreadFactoryImpl(2));
                    StatsTracker statsCollector = new StatsTracker(cache);
                    Dispatcher dispatcher = new Dispatcher(contextApp, executor, mainThreadHandler, downloader, cache, statsCollector);
                    instance = new ImageLoader(contextApp, dispatcher, cache, statsCollector);
                }
            }
        }
        return instance;
    }

    /** Cancel any existing requests for the specified target. Must run on the main thread. */
    public void cancelRequest(Object target) {
        // The value is read but not used.
        SharedState sharedState = LoaderUtils.shared;
        // Any call off the main thread falls through to Failures.stateError.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Action action = (Action) targetActions.remove(target);
            if (action != null) {
                // Marking the action cancelled makes complete ignore its result. The action is
                // then sent to the dispatcher's handler as message 2.
                action.cancelled = true;
                Handler handler = dispatcher.handler;
                handler.sendMessage(handler.obtainMessage(2, action));
            }

            if (target instanceof ImageView) {
                ImageView targetImageView = (ImageView) target;
                // No pending view request of a known type is expected here.
                if (targetViews.remove(targetImageView) != null) {
                    throw new ClassCastException();
                }
            }
            return;
        }
        Failures.stateError("Method call should happen from the main thread.");
    }

    public void complete(Bitmap result, int lf, Action action, Exception exception) {
        if (action.cancelled) {
            return;
        }
        // Actions flagged keepTarget stay mapped to their target after they complete.
        if (!action.keepTarget) {
            targetActions.remove(action.getTarget());
        }
        if (result != null) {
            if (lf != 0) {
                return;
            }
            Failures.assertError("LoadedFrom cannot be null.");
        }
    }
}
