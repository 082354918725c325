/*
 * Thin static wrappers that pass their arguments straight to platform builder calls for audio
 * tracks, audio attributes and window insets.
 */
package unnamed;

public abstract class AudioInsetsHelper {

    public static void setOffloadedPlayback(android.media.AudioTrack.Builder builder, boolean isOffload) {
        builder.setOffloadedPlayback(isOffload);
    }

    public static void setCapturePolicyAllowed(android.media.AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(1);
    }

    public static android.view.WindowInsets.Builder createWindowInsetsBuilder() {
        return new android.view.WindowInsets.Builder();
    }
}
