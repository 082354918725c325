/*
 * One adapter object serves several callback interfaces, and the kind chosen at construction
 * decides which cast and call accept and apply make on target. accept forwards a value to one of
 * several handler types. apply always invokes a DispatchingFunctionReference and casts its result
 * to the type tied to that kind. subscribe, onSuccess and onFragmentResult ignore kind and each
 * assume one fixed target type. A mismatch between kind and target shows up only as a
 * ClassCastException when the callback runs.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.MessagingAnalytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListenerAdapter implements Acceptor, Mapper, Completer, OnSuccessListener, FragmentResultListener {
    /**
     * Values a switch does not list fall to that switch's default branch: kind 10 maps to
     * WatchListResult, and kind 1 accepts through ValueHandler.
     */
    public final int kind;
    /**
     * Every callback calls this object, and the type it must have depends on which method is
     * called and, for accept and apply, on kind.
     */
    public final Object target;

    public ListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        CloudMessage message = (CloudMessage) obj;
        // A null result is ignored; otherwise the message's b field goes to MessagingAnalytics.b
        // before FirebaseMessaging.g is called.
        if (message != null) {
            MessagingAnalytics.b(message.b);
            messaging.g();
        }
    }

    @Override // unnamed.Acceptor
    public final void accept(Object obj) {
        // Kinds 19 to 22 go to ResultConsumer and 26 to 28 to ResultHandler; every unlisted kind,
        // such as 1 or 23, reaches ValueHandler.
        switch (this.kind) {
            case 0:
                ((TraceHolder) this.target).invoke(obj);
                return;
            case 19:
                ((ResultConsumer) this.target).invoke(obj);
                return;
            case 20:
                ((ResultConsumer) this.target).invoke(obj);
                return;
            case 21:
                ((ResultConsumer) this.target).invoke(obj);
                return;
            case 22:
                ((ResultConsumer) this.target).invoke(obj);
                return;
            case 25:
                ((EventHandler) this.target).invoke(obj);
                return;
            case 26:
                ((ResultHandler) this.target).invoke(obj);
                return;
            case 27:
                ((ResultHandler) this.target).invoke(obj);
                return;
            case 28:
                ((ResultHandler) this.target).invoke(obj);
                return;
            default:
                ((ValueHandler) this.target).invoke(obj);
                return;
        }
    }

    @Override // unnamed.Mapper
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                // Each branch calls getClass first so a null input throws NullPointerException
                // before the function runs; the cast after invoke fails if the function returns
                // another type.
                obj.getClass();
                return (WatchListChartResult) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 2:
                obj.getClass();
                return (AppInfo) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 3:
                obj.getClass();
                return (AppInfo) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 4:
                obj.getClass();
                return (AppInfo) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 5:
                obj.getClass();
                return (AppDetailsResult) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 6:
                obj.getClass();
                return (PremiumStatus) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 7:
                obj.getClass();
                return (Unit) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 8:
                obj.getClass();
                return (Unit) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 9:
                obj.getClass();
                return (Unit) ((DispatchingFunctionReference) this.target).invoke(obj);
            // Kind 10 has no case, so it falls to the default together with 0 and every kind from
            // 18 up.
            case 11:
                obj.getClass();
                return (WatchListChartsResult) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 12:
                obj.getClass();
                return (LoginResult) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 13:
                obj.getClass();
                return (RegisterClientResult) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 14:
                obj.getClass();
                return (Unit) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 15:
                obj.getClass();
                return (Unit) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 16:
                obj.getClass();
                return (SearchAppsResult) ((DispatchingFunctionReference) this.target).invoke(obj);
            case 17:
                obj.getClass();
                return (Unit) ((DispatchingFunctionReference) this.target).invoke(obj);
            default:
                obj.getClass();
                return (WatchListResult) ((DispatchingFunctionReference) this.target).invoke(obj);
        }
    }

    @Override // unnamed.Completer
    public final void subscribe(Emitter emitter) {
        // The target must be a ResultHolder; its apiClient issues a GetWatchListChartsResponse
        // request, executed on the calling thread.
        ApiClient client = ((ResultHolder) this.target).apiClient;
        GetWatchListChartsResponse d = (GetWatchListChartsResponse) new ApiRequest((AbstractGoogleJsonClient) client, "getwatchlistchartsresponse", (JsonHttpContent) null, GetWatchListChartsResponse.class).execute();
        // The response is dropped if the emitter was disposed while the request ran; an exception
        // from execute is not caught here.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(d);
        }
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public final void onFragmentResult(String str, Bundle bundle) {
        // The fragment result's key and bundle are passed to FragmentKt.a along with the stored
        // Function2.
        FragmentKt.a((Function2) this.target, str, bundle);
    }
}
