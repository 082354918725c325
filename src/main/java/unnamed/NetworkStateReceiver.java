/*
 * Turns system broadcasts into messages on the owner's handler. An airplane-mode change becomes
 * message 10, with arg1 set to 1 or 0 from the state extra. A connectivity change becomes message
 * 9, carrying the active NetworkInfo. A null intent or any other action posts nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

public final class NetworkStateReceiver extends BroadcastReceiver
{
	public final ConnectivityDispatcher owner;
	
	public NetworkStateReceiver(final ConnectivityDispatcher owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
        final Handler h = owner.handler;
		if (intent != null) {
            final String action = intent.getAction();
            if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                // Without the state extra, no message is sent, rather than reporting airplane mode
                // as off.
                if (intent.hasExtra("state")) {
                    final Message obtainMessage = h.obtainMessage(10, intent.getBooleanExtra("state", false) ? 1 : 0, 0);
                    h.sendMessage(obtainMessage);
                }
            }
            else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
				// Reads the shared utility state; the value itself is unused.
				final UtilsConfig config = Utils.config;
				final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
				// This is null when there is no active network, and the message then carries null.
				final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				final Handler handler = h;
				final Message obtainMessage2 = handler.obtainMessage(9, activeNetworkInfo);
				handler.sendMessage(obtainMessage2);
			}
		}
	}
}
