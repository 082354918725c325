/*
 * Reuses one delegate object in several roles, cast per method. It is treated as a result callback
 * for onSubscribe, onNext and onError, as a mapped source whose zipper transforms values in apply,
 * and as a byte-array pool that supplies the copy buffer in encode. Errors are turned into a false
 * value for the callback instead of being passed on.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamFileEncoder implements ResultCallback2, Mapper, Tagged {
    public final Object delegate;

    public StreamFileEncoder(Object delegate) {
        this.delegate = delegate;
    }

    public StreamFileEncoder(DelegatingObservable source, ResultCallback2 callback) {
        this.delegate = callback;
    }

    @Override
    public void onNext(Object value) {
        ResultCallback2 callback = (ResultCallback2) this.delegate;
        callback.onNext(value);
    }

    @Override
    public Object apply(Object value) {
        // Wraps the single value in a one-element array for the zipper. A null result raises an
        // error carrying the given message.
        Object result = ((DelegateHolder) ((MappedSource) this.delegate).zipper).apply(new Object[]{value});
        NullChecks.requireNonNull(result, "The zipper returned a null value");
        return result;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        ResultCallback2 callback = (ResultCallback2) this.delegate;
        callback.onSubscribe(disposable);
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        InputStream stream = (InputStream) data;
        BufferPool pool = (BufferPool) this.delegate;
        byte[] buffer = (byte[]) pool.get(byte[].class, 65536);
        boolean success = false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }

                out.write(buffer, 0, read);
            }

            out.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

            pool.put(buffer);
        }
        return success;
    }

    @Override
    public void onError(Throwable e) {
        ResultCallback2 callback = (ResultCallback2) this.delegate;
        callback.onNext(Boolean.FALSE);
    }
}
