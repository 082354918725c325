/*
 * Recycles the PooledResource carried by a message whose what is 1 and leaves every other message
 * unhandled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class RecycleMessageCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((PooledResource) message.obj).recycle();
            return true;
        }
        return false;
    }
}
