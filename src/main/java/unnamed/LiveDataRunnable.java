/*
 * Runnable that calls one of two static ComputableLiveData entry points on the stored instance: a
 * when mode is 0, and b for any other mode.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;

public final class LiveDataRunnable implements Runnable {
    public final int mode;
    public final ComputableLiveData liveData;
    
    public LiveDataRunnable(final ComputableLiveData liveData, final int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }
    
    @Override
    public final void run() {
        if (this.mode != 0) {
            ComputableLiveData.b(this.liveData);
        }
        else {
            ComputableLiveData.a(this.liveData);
        }
    }
}
