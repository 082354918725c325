/*
 * Holds one in-progress cache edit. The constructor opens the editor's sink at index 1 and wraps
 * it in an EditorBodySink for writing. abort may be called any number of times but takes effect
 * only once.
 */
package unnamed;

import java.io.IOException;

public final class DiskCacheEditor {
    public final HttpCache cache;
    public final hs0 snapshot;
    public boolean done;
    public final DiskEditor sink;
    public final EditorBodySink writer;

    public DiskCacheEditor(HttpCache cache, DiskEditor editor) {
        this.cache = cache;
        this.sink = editor;
        hs0 bodySink = editor.newSink(1);
        this.snapshot = bodySink;
        this.writer = new EditorBodySink(this, bodySink, editor);
    }

    public final void abort() {
        // done is checked and set under the cache's monitor. Closing and aborting happen after the
        // monitor is released, and an IOException from abort is discarded.
        synchronized (this.cache) {
            if (this.done) {
                return;
            }
            this.done = true;
        }
        HttpUtil.closeQuietly(this.snapshot);
        try {
            this.sink.abort();
        } catch (IOException e) {
            // ignored
        }
    }
}
