/*
 * Gathers image cache statistics on a background HandlerThread. StatsHandler reads each message's
 * what code (0 hit, 1 miss, 2 download size, 3 original size, 4 decode time) and updates running
 * totals, counts and integer averages. createSnapshot copies those fields, with the LRU cache's
 * size and limit, into a CacheStatsSnapshot. Codes outside 0 to 4 are posted to
 * SalesService.HANDLER as a runnable that throws.
 */
package app.imagecache;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import bytes.ByteValue;

public final class StatsCollector {

    public final ImageCache cache;
    public final StatsHandler handler;

    public long totalDecodeTime;
    public long totalDownloadSize;
    public long totalOriginalBytes;
    public long averageDecodeTime;
    public long averageDownloadSize;
    public long averageOriginalBytes;
    public int decodeCount;
    public int downloadCount;
    public int originalCount;
    public long hitCount;
    public long missCount;

    public StatsCollector(ImageCache cache) {
        this.cache = cache;
        HandlerThread statsThread = new HandlerThread("Picasso-Stats", THREAD_PRIORITY_BACKGROUND);
        statsThread.start();
        Looper statsLooper = statsThread.getLooper();
        ByteValue snapshotHandler = ImageUtils.BYTE_VALUE;
        // A SnapshotHandler on the same looper receives one empty message after 1000 ms.
        Handler snapshot = new SnapshotHandler(statsLooper);
        snapshot.sendMessageDelayed(snapshot.obtainMessage(), 1000L);
        // Both handlers share one looper, so their messages run one at a time on the stats thread.
        handler = new StatsHandler(statsThread.getLooper(), this);
    }

    public CacheStatsSnapshot createSnapshot() {
        // The cast to LruImageCache throws ClassCastException for any other ImageCache
        // implementation.
        return new CacheStatsSnapshot(((LruImageCache) cache).cache.maxSize(), ((LruImageCache) cache).cache.size(), hitCount, missCount, totalDecodeTime,
                totalDownloadSize, totalOriginalBytes, averageDecodeTime, averageDownloadSize, averageOriginalBytes, decodeCount, downloadCount,
                originalCount, System.currentTimeMillis());
    }

    public static final class StatsHandler extends Handler {
        public final StatsCollector stats;

        public StatsHandler(Looper looper, StatsCollector stats) {
            super(looper);
            this.stats = stats;
        }

        @Override
        public void handleMessage(final Message msg) {
            final StatsCollector stats = this.stats;
            switch (msg.what) {
                case 0: {
                    stats.hitCount++;
                    return;
                }
                case 1: {
                    stats.missCount++;
                    return;
                }
                case 2: {
                    // arg1 is an int, so one message carries at most Integer.MAX_VALUE bytes.
                    final long bitmapSize = msg.arg1;
                    stats.downloadCount++;
                    stats.totalDownloadSize += bitmapSize;
                    // The count is raised before dividing, so this never divides by zero; averages
                    // truncate, e.g. sizes 100 and 151 give a total of 251 and an average of 125.
                    stats.averageDownloadSize = stats.totalDownloadSize / stats.downloadCount;
                    return;
                }
                case 3: {
                    final long bitmapSize = msg.arg1;
                    stats.originalCount++;
                    stats.totalOriginalBytes += bitmapSize;
                    // divided by the original count
                    stats.averageOriginalBytes = stats.totalOriginalBytes / stats.originalCount;
                    return;
                }
                case 4: {
                    // obj must hold a Long; anything else fails the cast or the unboxing.
                    final long decodeTime = (long) msg.obj;
                    stats.decodeCount++;
                    stats.totalDecodeTime += decodeTime;
                    stats.averageDecodeTime = stats.totalDecodeTime / stats.decodeCount;
                    return;
                }
                default: {
                    // Posting moves the failure onto the thread of SalesService.HANDLER instead of
                    // the stats thread.
                    SalesService.HANDLER.post(new UnhandledStatsMessage(msg));
                }
            }
        }
    }
}
