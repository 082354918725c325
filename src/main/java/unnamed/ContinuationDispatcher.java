/*
 * A single callback object whose behaviour depends on which framework interface calls it and on
 * kind. The three untyped slots are cast to different types by each method. then, c and
 * attachCompleter switch on kind, while onSuccess, execute and onCancel read the slots the same
 * way whatever kind is. The creator must therefore fill the slots to match the interface and kind
 * the instance will be used through, or the casts fail with ClassCastException when it is called.
 * Paths covered include remote-config connection setup and activation, task forwarding, a
 * watch-list request, a CSV import of dismissed apps in batches, a transport event write and a
 * transition cancel.
 */
package unnamed;

import app.sales2.SalesRepository;
import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.room.RxRoom;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;
import androidx.work.ListenableFutureKt;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import net.torlatra.appsales.data.exception.AppSalesClientException;
import net.torlatra.appsales.ui.settings.SettingsViewModel;

public final class ContinuationDispatcher implements Continuation, SynchronizationGuard.CriticalSection, wr0, CancellationSignal.OnCancelListener, CallbackToFutureAdapter.Resolver, OnSuccessListener {
    /**
     * Selects the branch in then, c and attachCompleter; the other callbacks ignore it.
     */
    public final int kind;
    /**
     * Slot contents are only typed at the point of use, for example a ConfigRealtimeHttpClient for
     * then kind 0 but a CSVReader for the default branch of c.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ContinuationDispatcher(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    @Override
    public void onSuccess(Object configUpdate) {
        RolloutsStateSubscriptionsHandler handler = (RolloutsStateSubscriptionsHandler) this.firstArg;
        Task activeConfigTask = (Task) this.secondArg;
        RolloutsStateSubscriber subscriber = (RolloutsStateSubscriber) this.thirdArg;
        ConfigContainer configUpdate2 = (ConfigContainer) configUpdate;
        try {
            // Publishes from the active config task's result; when that result is null, nothing
            // reaches the subscriber.
            ConfigContainer activeFetchedConfig = (ConfigContainer) activeConfigTask.k();
            if (activeFetchedConfig != null) {
                RolloutsState latestRolloutsState = handler.b.a(activeFetchedConfig);
                // The subscriber is notified on the handler's executor, not on the thread
                // delivering this callback.
                handler.c.execute(new Update(subscriber, latestRolloutsState, 1));
            }
        } catch (FirebaseRemoteConfigException e) {
            // A remote-config failure is logged and swallowed, so this listener stays registered
            // for later updates.
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e);
        }
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Per the CallbackToFutureAdapter.Resolver contract, the returned object only labels the
        // future for debugging. Kind 6 wires the completer to an executor, a string and a
        // Function0. Any other kind treats the slots as a coroutine context, a CoroutineStart and
        // a Function2.
        switch (this.kind) {
            case 6:
                return ListenableFutureKt.a((Executor) this.firstArg, (String) this.secondArg, (Function0) this.thirdArg, completer);
            default:
                return ListenableFutureKt.d((CoroutineContext) this.firstArg, (CoroutineStart) this.secondArg, (Function2) this.thirdArg, completer);
        }
    }

    @Override
    public void c(mr0 emitter) throws AppSalesClientException {
        int i = this.kind;
        Object obj = this.thirdArg;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        switch (i) {
            case 3:
                // Kind 3 adds the listed apps to the watch list for the given token; a null token
                // throws AppSalesClientException before any request is made.
                String tokenId = (String) obj3;
                ResultHolder tokenHolder = (ResultHolder) obj2;
                ArrayList appIds = (ArrayList) obj;
                if (tokenId != null) {
                    ApiClient apiClient = tokenHolder.apiClient;
                    apiClient.getClass();
                    ApiRequestBase request = (ApiRequestBase) new AddAppsToWatchListRequest(apiClient, tokenId, appIds).execute();
                    // The result is emitted only while emitter.a() is false; otherwise it is
                    // dropped without error.
                    if (!emitter.a()) {
                        emitter.b(request);
                        return;
                    }
                    return;
                }
                throw new AppSalesClientException();
            default:
                // The default branch imports dismissed apps from CSV. It reads records one by one,
                // keys valid ones by package name so a duplicate package in a batch keeps its last
                // record, and writes batches of up to 100. Packages already in the database are
                // skipped. The emitted count covers only newly inserted rows.
                CSVReader reader = (CSVReader) obj3;
                BaseViewModel viewModel = (SettingsViewModel) obj2;
                File sourceFile = (File) obj;
                HashMap hashMap = new HashMap();
                int totalAppsImported = 0;
                while (true) {
                    // The reader is peeked before consuming: a line is read into peekedLine only
                    // if none is waiting, so the end of input can be detected without losing a
                    // record.
                    String[] pendingLine = reader.peekedLine;
                    if (pendingLine == null) {
                        pendingLine = reader.readNext();
                        reader.peekedLine = pendingLine;
                    }
                    // Stops at end of input or as soon as emitter.a() turns true. Any partially
                    // filled batch is then discarded, not written.
                    if (pendingLine == null || emitter.a()) {
                        break;
                    }
                    String[] nextRecord = reader.readNext();
                    // Only records for which validateRecord returns 0 are kept; the others are
                    // skipped silently and not counted.
                    int validation = SettingsViewModel.validateRecord(nextRecord);
                    SalesRepository repository = viewModel.repository;
                    if (validation == 0) {
                        String packageName = nextRecord[0];
                        String iconUrl = nextRecord[3];
                        // Icon values that fail the "http" check are treated as a path on a fixed
                        // image host and get that host prefix.
                        if (!StringsKt.N(iconUrl, "http")) {
                            iconUrl = "https://lh3.googleusercontent.com/".concat(iconUrl);
                        }
                        // These getClass calls throw NullPointerException early if a required
                        // column is null, before DismissedApp is built.
                        packageName.getClass();
                        String appName = nextRecord[1];
                        appName.getClass();
                        String developerName = nextRecord[2];
                        developerName.getClass();
                        String timeString = nextRecord[4];
                        timeString.getClass();
                        // The id is 0 and column 4 must parse as a long; a non-numeric time throws
                        // NumberFormatException and ends the whole import.
                        DismissedApp dismissedApp = new DismissedApp(0, packageName, appName, developerName, iconUrl, Long.parseLong(timeString));
                        hashMap.put(packageName, dismissedApp);
                    }
                    // Collect up to 100 records before writing, unless the input has ended
                    if (hashMap.size() < 100) {
                        String[] upcomingLine = reader.peekedLine;
                        if (upcomingLine == null) {
                            upcomingLine = reader.readNext();
                            reader.peekedLine = upcomingLine;
                        }
                        // Keeps reading while the batch is under 100 and more input follows. An
                        // empty batch at end of input also continues, and the loop then exits at
                        // the top. Example: 250 new valid records flush at 100, at 200 and at the
                        // final 50, giving a count of 250.
                        if (upcomingLine != null || hashMap.isEmpty()) {
                            continue;
                        }
                    }
                    List packages = CollectionsKt.toList(hashMap.keySet());
                    // Looks up which batch packages already exist, so re-importing the same file
                    // adds nothing and contributes 0 to the count.
                    Collection existingPackages = (List) ((DismissedAppDao_Impl) repository.getDatabaseHolder().database.dismissedAppDao()).containsPackages(packages).a();
                    if (!existingPackages.isEmpty()) {
                        hashMap.keySet().removeAll(existingPackages);
                    }
                    if (!hashMap.isEmpty()) {
                        List renreNia = CollectionsKt.toList(hashMap.values());
                        DismissedAppDao_Impl dao = (DismissedAppDao_Impl) repository.getDatabaseHolder().database.dismissedAppDao();
                        // Each batch is written before more input is read, so memory stays bounded
                        // at one batch of at most 100 entries.
                        RxRoom.Companion.createCompletable(dao.database, false, true, new DaoCallable(5, dao, renreNia)).a();
                        totalAppsImported = hashMap.size() + totalAppsImported;
                    }
                    // The map is cleared after every flush, including one where every package
                    // already existed.
                    hashMap.clear();
                }
                try {
                    // Deletion failures are ignored, so the count is still emitted if the file
                    // cannot be removed.
                    sourceFile.delete();
                } catch (Exception e) {
                }
                if (!emitter.a()) {
                    emitter.b(totalAppsImported);
                    return;
                }
                return;
        }
    }

    @Override
    public Object then(Task task) {
        int i = this.kind;
        URL url = null;
        Object obj = this.thirdArg;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        switch (i) {
            case 0:
                // Kind 0 opens the real-time config update connection. It first checks the
                // installation token task and then the installation ID task, and the first that
                // fails becomes a client exception carrying that task's exception as the cause.
                ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) obj3;
                Task installationTokenTask = (Task) obj2;
                Task installationIdTask = (Task) obj;
                int[] iArr = ConfigRealtimeHttpClient.r;
                if (!installationTokenTask.o()) {
                    return Tasks.d(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", installationTokenTask.j()));
                }
                if (!installationIdTask.o()) {
                    return Tasks.d(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", installationIdTask.j()));
                }
                try {
                    try {
                        url = new URL(configRealtimeHttpClient.c(configRealtimeHttpClient.n));
                    } catch (MalformedURLException e) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed");
                    }
                    HttpURLConnection configUpdateConnection = (HttpURLConnection) url.openConnection();
                    // Headers are set from the installation ID and the token result before the
                    // connection is handed back.
                    configRealtimeHttpClient.i(configUpdateConnection, (String) installationIdTask.k(), ((InstallationTokenResult) installationTokenTask.k()).a());
                    return Tasks.e(configUpdateConnection);
                } catch (IOException ex) {
                    // Any IOException while opening or preparing the connection is turned into a
                    // client exception instead of being thrown.
                    return Tasks.d(new FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", ex));
                }
            case 1:
                // Kind 1 forwards an outcome into the completion source in order: a result first,
                // then an exception. The token source's a() runs only when neither is available.
                TaskCompletionSource completer = (TaskCompletionSource) obj3;
                AtomicBoolean hasResolved = (AtomicBoolean) obj2;
                CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) obj;
                if (task.o()) {
                    completer.d(task.k());
                } else if (task.j() != null) {
                    completer.c(task.j());
                } else if (hasResolved.getAndSet(true)) {
                    cancellationTokenSource.a();
                }
                return Tasks.e(null);
            default:
                // The default kind activates a fetched config. It resolves to Boolean.FALSE
                // without writing when there is no fetched result, or when the fetched container's
                // c equals the active one's.
                FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) obj3;
                Task fetchedConfigTask = (Task) obj2;
                Task activeConfigTask = (Task) obj;
                if (fetchedConfigTask.o() && fetchedConfigTask.k() != null) {
                    ConfigContainer fetchedContainer = (ConfigContainer) fetchedConfigTask.k();
                    if (activeConfigTask.o()) {
                        ConfigContainer activeContainer = (ConfigContainer) activeConfigTask.k();
                        if (activeContainer != null && fetchedContainer.c.equals(activeContainer.c)) {
                            return Tasks.e(Boolean.FALSE);
                        }
                    }
                    // Otherwise it stores the fetched container through d and continues on
                    // executor b with ActivateContinuation, which produces the final result.
                    return firebaseRemoteConfig.d.d(fetchedContainer).g(firebaseRemoteConfig.b, new ActivateContinuation(firebaseRemoteConfig));
                }
                return Tasks.e(Boolean.FALSE);
        }
    }

    @Override
    public Object execute() {
        // Runs as a SynchronizationGuard critical section, so both calls below happen inside the
        // guard. The event goes to d.g0 first, then a.a is called with the context and the value
        // 1.
        DefaultScheduler defaultScheduler = (DefaultScheduler) this.firstArg;
        TransportContext transportContext = (TransportContext) this.secondArg;
        EventInternal eventInternal = (EventInternal) this.thirdArg;
        Logger logger = DefaultScheduler.f;
        defaultScheduler.d.g0(transportContext, eventInternal);
        defaultScheduler.a.a(transportContext, 1);
        return null;
    }

    @Override
    public void onCancel() {
        // Hands both runnables and the transition to FragmentTransitionSupport when the
        // cancellation signal fires; kind plays no part.
        FragmentTransitionSupport.a((Runnable) this.firstArg, (Transition) this.secondArg, (Runnable) this.thirdArg);
    }
}
