/*
 * Coroutine exception handler element that, on API 26 and 27, forwards an exception to the
 * thread's uncaught-exception pre-handler, which it finds by reflection. The lookup runs on the
 * first call in that range. Its outcome, a method or null, is cached in _preHandler, so later
 * calls skip the lookup.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements ExceptionHandlerService {
    public PreHandlerExceptionHandler() {
        super(ExceptionHandlerKey.KEY);
    }

    // Holds this object until the lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public final void handleException(Throwable t) throws IllegalAccessException, InvocationTargetException {
        int currentSdkVersion = Build.VERSION.SDK_INT;

        if (currentSdkVersion < 26 || currentSdkVersion >= 28) {
            return; // the pre-handler is only used on API 26 and 27
        }
        Object preHandler = _preHandler;
        Method method;
        // Comparing against this tells "not looked up yet" apart from a cached null, so a lookup
        // that found nothing is not retried.
        if (preHandler != this) {
            method = (Method) preHandler;
        } else {
            Method prev = null;

            try {
                Method next = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // Only a public static method is kept, because it is invoked with a null receiver
                // below. Any other shape, or an error thrown by the lookup, leaves prev null.
                if (Modifier.isPublic(next.getModifiers()) && Modifier.isStatic(next.getModifiers())) {
                    prev = next;
                }
            } catch (Throwable ignored) {
            }

            // Threads that race here may each run the lookup, but they store equivalent results,
            // so this plain volatile write needs no lock.
            _preHandler = prev;
            method = prev;
        }

        if (method != null) {
            Object oh = method.invoke(null);

            // A returned value that is not an UncaughtExceptionHandler, including null, is
            // ignored. Exceptions from invoke propagate to the caller, as the method declares.
            if (oh instanceof Thread.UncaughtExceptionHandler) {
                Thread.UncaughtExceptionHandler other = ((Thread.UncaughtExceptionHandler) oh);

                if (other != null) {
                    other.uncaughtException(Thread.currentThread(), t);
                }
            }
        }
    }
}
