/*
 * Keeps a zzp callback in a public final field and builds the zzbb base with the billing-override
 * callback interface descriptor string.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbb;
import com.google.android.gms.internal.play_billing.zzp;

public final class BillingOverrideCallbackStub extends zzbb {
    public final zzp callback;

    public BillingOverrideCallbackStub(zzp zzpVar) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = zzpVar;
    }
}
