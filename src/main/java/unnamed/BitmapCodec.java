/*
 * Bundles several small behaviours, chosen by the integer kind: response-body conversion, a bitmap
 * pool that never pools, JPEG re-encoding of bitmap resources, writing byte buffers to files, file
 * deletion helpers and model-loader factories. The static instances for kinds 1 to 13 let callers
 * share one object per behaviour. convert, toString and build switch on kind and transform checks
 * it; the other instance methods ignore it. Two static helpers pick a y bound for a chart data set
 * and decode base64 image data URLs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.Unit;

public class BitmapCodec implements Converter, ModelLoaderFactory, Transformer, AnimationCallback, BitmapPool, Tagged {
    public static final BitmapCodec KIND_1 = new BitmapCodec(1);
    public static final BitmapCodec KIND_2 = new BitmapCodec(2);
    public static final BitmapCodec KIND_3 = new BitmapCodec(3);
    public static final BitmapCodec KIND_4 = new BitmapCodec(4);
    public static final BitmapCodec KIND_5 = new BitmapCodec(5);
    public static final BitmapCodec KIND_6 = new BitmapCodec(6);
    public static final BitmapCodec KIND_7 = new BitmapCodec(7);
    public static final BitmapCodec KIND_8 = new BitmapCodec(8);
    public static final BitmapCodec KIND_9 = new BitmapCodec(9);
    public static final BitmapCodec KIND_10 = new BitmapCodec(10);
    public static final BitmapCodec KIND_11 = new BitmapCodec(11);
    public static final BitmapCodec KIND_12 = new BitmapCodec(12);
    public static final BitmapCodec KIND_13 = new BitmapCodec(13);
    public final int kind;

    public BitmapCodec(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the y value a data set's area should reach toward. It is zero when the set spans
     * zero. Otherwise it is the chart's min (for a non-negative set) or max, clamped to zero when
     * the line data crosses it. Example: set yMin 2, yMax 10, line data yMin -5 gives 0; with line
     * data yMin 1 and chart min 0.5 it gives 0.5.
     */
    public static float pickYBound(HighlightPoint dataSet, LineChart chart) {
        float yMax = chart.getYChartMax();
        float yMin = chart.getYChartMin();
        LineDataBounds lineData = chart.getLineData();
        // A set with values on both sides of zero always uses zero, whatever the chart range.
        if (dataSet.yMax > 0.0f && dataSet.yMin < 0.0f) {
            return 0.0f;
        }
        // Clamp each chart bound to zero when the combined line data extends past zero on that
        // side, so the bound never crosses the axis.
        if (lineData.yMax > 0.0f) {
            yMax = 0.0f;
        }
        if (lineData.yMin < 0.0f) {
            yMin = 0.0f;
        }
        return dataSet.yMin >= 0.0f ? yMin : yMax;
    }

    @Override
    public void onReady(ChartAnimationListener listener) {
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Object convert(Object value) {
        StreamResource body;
        switch (this.kind) {
            case 1:
                body = (StreamResource) value;
                try {
                    OkioBuffer buffer = new OkioBuffer();
                    // Reads the stream to its end before wrapping, so the returned event keeps the
                    // headers, the declared length and the full content after the body is closed.
                    body.getStream().readAll(buffer);
                    return new TimedEvent(body.getHeaders(), body.getLength(), buffer, 1);
                } finally {
                    // The body is closed even when reading fails, and the exception still
                    // propagates.
                    body.close();
                }
            case 2:
                return (RequestPayload) value;
            case 3:
                return (StreamResource) value;
            case 4:
                ((StreamResource) value).close();
                return Unit.INSTANCE;
            default:
                ((StreamResource) value).close();
                return null;
        }
    }

    @Override
    public void notifyStart(ChartAnimationListener listener) {
        listener.onStart();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 26:
                return "opencensus-trace-span-key";
        }
        return super.toString();
    }

    /**
     * Accepts only text that starts with "data:image", has a comma, and whose part before the
     * first comma ends in ";base64". The text after the comma is decoded with default Base64
     * flags. Each failed check logs a warning and returns null instead of throwing.
     */
    public static ByteArrayInputStream decodeDataUrl(String url) {
        if (url.startsWith("data:image")) {
            int comma = url.indexOf(",");
            if (comma != -1) {
                if (url.substring(0, comma).endsWith(";base64")) {
                    return new ByteArrayInputStream(Base64.decode(url.substring(comma + 1), 0));
                }
                Preconditions2.warn("Not a base64 image data URL.");
                return null;
            } else {
                Preconditions2.warn("Missing comma in data URL.");
                return null;
            }
        } else {
            Preconditions2.warn("Not a valid image data URL.");
            return null;
        }
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        ByteBuffer buffer = (ByteBuffer) data;
        try {
            FileWriter.writeToFile(buffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            return false;
        }
    }

    @Override
    public PooledResource transform(PooledResource resource, EncodeOptions options) {
        if (this.kind != 13) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ((Bitmap) resource.get()).compress(Bitmap.CompressFormat.JPEG, 100, stream);
            resource.recycle();
            resource = new ByteArrayResource(stream.toByteArray());
        }
        return resource;
    }

    @Override
    public void trimToSize(int level) {
    }

    /**
     * A failed delete counts as an error only if the file still exists, so deleting a missing file
     * passes quietly.
     */
    public void deleteFile(File file) {
        if (!file.delete() && file.exists()) {
            ConfigurationError.fail(file, "failed to delete ");
        }
    }

    /**
     * Deletes the contents depth first, so each subdirectory is emptied before its own delete is
     * tried. The directory itself is kept. listFiles returns null for a non-directory or an I/O
     * error, which is reported as not readable.
     */
    public void deleteRecursively(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    this.deleteRecursively(child);
                }
                if (!child.delete()) {
                    ConfigurationError.fail(child, "failed to delete ");
                    // Stops at the first child that cannot be removed and leaves the remaining
                    // children in place.
                    break;
                }
            }
            return;
        }
        ConfigurationError.fail(directory, "not a readable directory: ");
    }

    public void replaceFile(File source, File target) {
        // Clears the target first so the rename moves onto a free name. A false rename becomes an
        // IOException, rethrown unchecked through sneakyThrow so callers need no throws clause.
        try {
            this.deleteFile(target);
            if (source.renameTo(target)) {
                return;
            }
            throw new IOException((("failed to rename " + source) + " to " + target));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public ModelLoader build(ModelInput input) {
        switch (this.kind) {
            case 12:
                return TypedModelLoader.EMPTY;
            case 20:
                return new ConverterWrapper(new BitmapCodec(19), 0);
            case 22:
                return new ConverterWrapper(new BitmapCodec(21), 0);
            default:
                return new TypedModelLoader(1);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
