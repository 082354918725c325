/*
 * Binder interface through which a trusted web activity callback receives a named extra callback
 * together with a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface TrustedWebActivityCallback extends IInterface {
    /**
     * Replacing '$' with '.' produces the dotted interface name used as the Binder descriptor.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');
    
    void onExtraCallback(final String callbackName, final Bundle bundle) throws RemoteException;
}
