/*
 * Builds billing log payload messages from a billing outcome, optional details and a broadcast
 * action, and shortens exceptions to brief labels for those logs. Each builder catches its own
 * failures, logs them under the BillingLogger tag and returns null, so callers must accept a null
 * payload.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzgl;
import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;

public abstract class BillingLogPayloads {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        int i2 = BillingLogConfig.initialCode;
    }

    /**
     * Returns "SimpleName:message" cut to its first 40 characters; a null message gives
     * "SimpleName:" and a null exception gives null. For example, an IOException with message
     * "timeout" yields "IOException:timeout" (19 characters, unchanged), while a longer label
     * keeps only characters 0 to 39.
     */
    public static String truncateException(Exception exc) {
        if (exc == null) {
            return null;
        }
        try {
            String simpleName = exc.getClass().getSimpleName();
            String message = exc.getMessage();
            String str = simpleName + ":" + (message == null ? "" : message);
            int i = zzc.a;
            return str.length() > 40 ? str.substring(0, 40) : str;
        } catch (Throwable th) {
            zzc.j("BillingLogger", "Unable to get truncated exception info", th);
            return null;
        }
    }

    /**
     * The inner message always gets the response code and debug message. It gets the sub-code only
     * when that is nonzero, and zzjsVar and str only when they are non-null. The inner message is
     * then wrapped in an outer one that carries i, plus the broadcast action unless it is
     * unspecified.
     */
    public static zzjl createLogPayload(zzjs zzjsVar, int i, BillingOutcome billingOutcome, String str, zzjz zzjzVar) {
        try {
            zzjq q = zzju.q();
            int i2 = billingOutcome.responseCode;
            q.d();
            zzju.p((zzju) q.c, i2);
            String str2 = billingOutcome.debugMessage;
            q.d();
            zzju.s((zzju) q.c, str2);
            int i3 = billingOutcome.subCode;
            if (i3 != 0) {
                q.d();
                zzju.u((zzju) q.c, i3);
            }
            if (zzjsVar != null) {
                q.d();
                zzju.v((zzju) q.c, zzjsVar);
            }
            if (str != null) {
                q.d();
                zzju.r((zzju) q.c, str);
            }
            zzjj s = zzjl.s();
            s.g(q);
            s.d();
            zzjl.r((zzjl) s.c, i);
            // equals is called on zzjzVar, so a null action throws; the catch logs that and the
            // method returns null.
            if (!zzjzVar.equals(zzjz.BROADCAST_ACTION_UNSPECIFIED)) {
                s.d();
                zzjl.v((zzjl) s.c, zzjzVar);
            }
            return (zzjl) s.c();
        } catch (Throwable th) {
            zzc.j("BillingLogger", "Unable to create logging payload", th);
            return null;
        }
    }

    /**
     * Carries only the int and the optional action. It catches Exception rather than Throwable, so
     * an Error thrown while building propagates to the caller.
     */
    public static zzjp createPayload(int i, zzjz zzjzVar) {
        try {
            zzgl q = zzjp.q();
            q.d();
            zzjp.p((zzjp) q.c, i);
            if (!zzjzVar.equals(zzjz.BROADCAST_ACTION_UNSPECIFIED)) {
                q.d();
                zzjp.s((zzjp) q.c, zzjzVar);
            }
            return (zzjp) q.c();
        } catch (Exception e) {
            zzc.j("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }
}
