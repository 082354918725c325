/*
 * One holder of five untyped slots serves three unrelated callback interfaces, and each callback
 * casts the slots to different types. Only the callback that matches how the object was built may
 * therefore be invoked. As a future resolver it hands the slots and the completer to
 * OperationKt.b. As a request it builds and runs an app-info request and emits the result. As a
 * Tasks continuation it checks an installation ID task and a token task, then runs a remote config
 * fetch.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.OperationKt;
import androidx.work.Tracer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

import net.torlatra.appsales.data.exception.AppSalesClientException;

public final class RemoteConfigFetchTask implements Continuation, Completer, CallbackToFutureAdapter.Resolver {
    /**
     * The slot names fit attachCompleter only; performRequest and then read the same fields as
     * other types.
     */
    public final Object executor;
    public final Object tracer;
    public final Object tag;
    public final Object supplier;
    public final Object liveData;

    public RemoteConfigFetchTask(Object executor, Object tracer, Object tag, Object supplier, Object liveData) {
        this.executor = executor;
        this.tracer = tracer;
        this.tag = tag;
        this.supplier = supplier;
        this.liveData = liveData;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return OperationKt.b((Executor) executor, (Tracer) tracer, (String) tag, (Function0) supplier, (MutableLiveData) liveData, completer);
    }

    @Override
    public void performRequest(final Emitter emitter) throws AppSalesClientException {
        // The slots are read as app id, data source, country, request URL and language. A
        // ClassCastException follows if the object was built for another callback.
        final String appId = (String) executor;
        final RemoteDataSource appInfo = (RemoteDataSource) tracer;
        final String country = (String) tag;
        final String requestUrl = (String) supplier;
        final String language = (String) liveData;

        // Only the app id is checked; the country, URL and language are passed on as they are,
        // null included.
        if (appId == null) throw new AppSalesClientException();

        final ApiService builder = appInfo.api;
        final RequestBuilder requestBuilder =
                new RequestBuilder(builder, appId, country, requestUrl, language);
        final RequestResult result = (RequestResult) requestBuilder.execute();

        // A subscriber that has already disposed gets nothing: the request still runs, but its
        // result is dropped.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }

    @Override
    public Object then(Task task) {
        final ConfigFetchHandler fetchHandler = (ConfigFetchHandler) executor;
        final Task<String> installationIdResult = (Task<String>) tracer;
        final Task<InstallationTokenResult> tokenResult = (Task<InstallationTokenResult>) tag;
        final Date storeTime = (Date) supplier;
        final HashMap customParams = (HashMap) liveData;

        // The two prerequisite tasks are checked in order, and the first one where o() is false
        // ends the fetch with a client exception wrapping that task's own exception. When both
        // fail, only the ID failure is reported.
        if (!installationIdResult.o()) {
            return Tasks.forException(
                    new FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation ID for fetch.",
                            installationIdResult.getException()));
        }

        if (!tokenResult.o()) {
            return Tasks.forException(
                    new FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation auth token for fetch.",
                            tokenResult.getException()));
        }

        // Results are read only after both checks have passed.
        String installationId = installationIdResult.getResult();

        InstallationTokenResult installationTokenResult = tokenResult.getResult();

        String authToken = installationTokenResult.getToken();

        try {
            ConfigFetchHandler.FetchResponse fetchResponse =
                    fetchHandler.a(
                            installationId, authToken, storeTime, customParams);

            // When field a is nonzero, the response is returned at once as a completed task. When
            // it is 0, the result comes from a further task chain that ends in a
            // ForwardingCallback holding this response.
            if (fetchResponse.a != 0) {
                return Tasks.forResult(fetchResponse);
            }

            return fetchHandler.e.d(fetchResponse.b).q(fetchHandler.c, new ForwardingCallback(fetchResponse, 22));
        } catch (FirebaseRemoteConfigException ex) {
            return Tasks.forException(ex);
        }
    }
}
