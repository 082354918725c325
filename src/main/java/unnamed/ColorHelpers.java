/*
 * Static wrappers over Color, ColorSpace, Configuration and ActivityOptions calls. The getters
 * read components 0, 1 and 2 of a Color, which are red, green and blue only when its color space
 * is RGB-based.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class ColorHelpers {

    public static float getRed(android.graphics.Color color) {
        return color.getComponent(0);
    }

    public static float getGreen(android.graphics.Color color) {
        return color.getComponent(1);
    }

    public static float getBlue(android.graphics.Color color) {
        return color.getComponent(2);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void applyColorMode(android.content.res.Configuration configuration, int colorMode) {
        // The mode is stored as given, with no check.
        configuration.colorMode = colorMode;
    }

    public static void applyLaunchDisplayId(android.app.ActivityOptions activityOptions, int displayId) {
        activityOptions.setLaunchDisplayId(displayId);
    }
}
