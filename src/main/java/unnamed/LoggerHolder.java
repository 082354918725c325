/*
 * Creates one static BitmapCodec at class load. The Logger read just before it is held only in a
 * local and is not stored.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggerHolder {
    public static final BitmapCodec LOGGER;

    static {
        Logger logger = Logging.logger;
        LOGGER = new BitmapCodec(26);
    }
}
