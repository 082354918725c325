package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkerWrapper;

import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputEditText;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.io.IOException;
import java.util.List;

import net.torlatra.appsales.ui.main.MainActivity;
import net.torlatra.appsales.ui.settings.SettingsActivity;

/**
 * One Runnable for many deferred calls; type selects the action and fixes the types target,
 * argument and extra must have. Unlisted types run the work launcher.
 */
public final class DispatchRunnable implements Runnable {

    public final int type;

    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * Type comes last here, after the three payload objects.
     */
    public DispatchRunnable(Object target, Object argument, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Shorthand for type 4; the text goes in argument and the list in extra.
     */
    public DispatchRunnable(MainActivity activity, List list, String text) {
        this.type = 4;
        this.target = activity;
        this.extra = list;
        this.argument = text;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                ((BiConsumer) this.target).accept(
                        (String) this.argument,
                        (ConfigContainer) this.extra);
                return;
            case 1: {
                CallWrapper callWrapper = (CallWrapper) this.target;
                Connection callback = (Connection) this.argument;
                HttpResponse response = (HttpResponse) this.extra;
                ExecutorCall call = (ExecutorCall) callWrapper.call;
                // Cancellation is checked when the callback runs, so a call canceled after its
                // response arrived still reports failure and never delivers that response.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                } else {
                    callback.onResponse(call, response);
                }
                return;
            }
            case 2: {
                CallWrapper callWrapper = (CallWrapper) this.target;
                Connection callback = (Connection) this.argument;
                Throwable error = (Throwable) this.extra;
                callback.onFailure((ExecutorCall) callWrapper.call, error);
                return;
            }
            case 3: {
                EnhancedIntentService service = (EnhancedIntentService) this.target;
                Intent intent = (Intent) this.argument;
                TaskCompletionSource source = (TaskCompletionSource) this.extra;
                try {
                    service.d(intent);
                } finally {
                    // In finally so the task is completed even if handling the intent throws;
                    // waiters are not left pending, and the exception still propagates.
                    source.b(null);
                }
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.target;
                List list = (List) this.extra;
                activity.onPurchasesVerified((String) this.argument, list);
                return;
            }
            case 5:
                handleButtonState((AlertDialog) this.target, (TextInputEditText) this.argument, (Context) this.extra);
                return;
            case 6:
                Processor.c((Processor) this.target, (ListenableFuture) this.argument, (WorkerWrapper) this.extra);
                return;
            case 7:
                SessionManager.b((SessionManager) this.target, (Context) this.argument, (PerfSession) this.extra);
                return;
            case 8:
                handleButtonState((AlertDialog) this.target, (TextInputEditText) this.argument, (SettingsActivity) this.extra);
                return;
            case 9: {
                TransportManager manager = (TransportManager) this.target;
                GaugeMetric metric = (GaugeMetric) this.argument;
                ApplicationProcessState state = (ApplicationProcessState) this.extra;
                // Cases 9 to 11 differ only in which metric type is set on the envelope before it
                // goes to the transport with the process state.
                PerfMetric.Builder builder = PerfMetric.F();
                builder.n();
                ((PerfMetric) builder.c).H(metric);
                manager.d(builder, state);
                return;
            }
            case 10: {
                TransportManager manager = (TransportManager) this.target;
                TraceMetric metric = (TraceMetric) this.argument;
                ApplicationProcessState state = (ApplicationProcessState) this.extra;
                PerfMetric.Builder builder = PerfMetric.F();
                builder.n();
                ((PerfMetric) builder.c).J(metric);
                manager.d(builder, state);
                return;
            }
            case 11: {
                TransportManager manager = (TransportManager) this.target;
                NetworkRequestMetric metric = (NetworkRequestMetric) this.argument;
                ApplicationProcessState state = (ApplicationProcessState) this.extra;
                PerfMetric.Builder builder = PerfMetric.F();
                builder.n();
                ((PerfMetric) builder.c).I(metric);
                manager.d(builder, state);
                return;
            }
            default:
                WorkLauncherImpl.a((WorkLauncherImpl) this.target,
                        (StartStopToken) this.argument,
                        (WorkerParameters.RuntimeExtras) this.extra);
        }
    }

    /**
     * Posts the delayed task on the main thread, then disables the positive button at once, so the
     * button starts disabled and the task runs 500 ms later.
     */
    private void handleButtonState(AlertDialog alertDialog, TextInputEditText editText, Context context) {
        Handler handler = new Handler(Looper.getMainLooper());

        // Focuses the field and opens the keyboard once the dialog is up
        handler.postDelayed(new DelayedPostTask(17, editText, context), 500); // Initial delay of 500 milliseconds

        // Disable the positive button by default
        View positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns null when the dialog has not been created yet, and then the button is
        // left as it is.
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
    }

    /**
     * Same as the Context overload, but posts task kind 20 with the activity.
     */
    private void handleButtonState(AlertDialog alertDialog, TextInputEditText editText, SettingsActivity activity) {
        Handler handler = new Handler(Looper.getMainLooper());

        // Focuses the field and opens the keyboard once the dialog is up
        handler.postDelayed(new DelayedPostTask(20, editText, activity), 500); // Initial delay of 500 milliseconds

        // Disable the positive button by default
        View positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
    }
}
