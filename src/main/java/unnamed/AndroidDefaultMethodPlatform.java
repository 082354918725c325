/*
 * Android platform variant that posts callbacks through a new MainThreadExecutor on each call. It
 * hands default-method invocation to the superclass only from API 26 up.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public final class AndroidDefaultMethodPlatform extends AndroidPlatform {

  @Override public final Executor callbackExecutor() {
    return new MainThreadExecutor();
  }

  @Override public final Object invokeDefaultMethod(
          Method method, Class<?> declaringClass, Object object, Object... args)
          throws Throwable {
    // Below API 26 the helper is called with the message instead, and null is returned if it comes
    // back.
    if (Build.VERSION.SDK_INT >= 26) {
      return super.invokeDefaultMethod(method, declaringClass, object, args);
    }
    ErrorHelper.throwUnsupported(
            "Calling default methods on API 24 and 25 is not supported");
    return null;
  }

}
