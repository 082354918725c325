/*
 * Lazily calls one of two static helpers on the window extensions provider, chosen by kind, and
 * returns their result unchanged.
 */
package unnamed;

import androidx.window.SafeWindowExtensionsProvider;

import kotlin.jvm.functions.Function0;

public final class WindowExtensionsGetter implements Function0 {
    public final SafeWindowExtensionsProvider provider;
    public final int kind;

    public WindowExtensionsGetter(SafeWindowExtensionsProvider safeWindowExtensionsProvider, int kind) {
        this.kind = kind;
        this.provider = safeWindowExtensionsProvider;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SafeWindowExtensionsProvider provider = this.provider;
        switch (kind) {
            // Kind 0 uses one helper, and every other kind falls through to the second.
            case 0:
                return SafeWindowExtensionsProvider.a(provider);
            default:
                return SafeWindowExtensionsProvider.b(provider);
        }
    }
}
