/*
 * Holds a channel buffer capacity computed once, at class initialization, through vx.i.
 */
package unnamed;

public final class ChannelDefaults {
    public static final int CHANNEL_DEFAULT_CAPACITY = (int) vx.i(64L, 1L, 2147483646L, "kotlinx.coroutines.channels.defaultBuffer");
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
}
