/*
 * Static pass-throughs to JobInfo.Builder.setRequiresBatteryNotLow and Files.walkFileTree.
 */
package unnamed;

import android.app.job.JobInfo;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public abstract class PlatformUtils {
    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean requiresBatteryNotLow) {
        builder.setRequiresBatteryNotLow(requiresBatteryNotLow);
    }

    /**
     * As in Files.walkFileTree, s1 holds the visit options and i is the maximum directory depth to
     * descend.
     */
    public static void walkFileTree(Path s, Set s1, int i, FileVisitor v) throws IOException {
        Files.walkFileTree(s, s1, i, v);
    }
}
