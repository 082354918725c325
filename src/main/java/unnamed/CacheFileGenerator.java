/*
 * Finds a cached file for one of several source keys and starts a fetch from it. startNext walks
 * the source keys in order and looks each one up in the request's cache by key and signature. On
 * the first hit it tries that file's loaders until one yields a fetcher whose data type the
 * request can handle, and that fetcher later calls onSuccess or onFailure, which report to the
 * SourceCallback. The indices persist across calls, so a later startNext resumes with the next
 * loader or key.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class CacheFileGenerator implements FetcherGenerator, ResultCallback {
    public SourceKey currentKey;
    public final SourceCallback callback;
    public File cacheFile;
    /**
     * Volatile so a cancel on another thread sees the result most recently set by startNext.
     */
    public volatile LoaderResult loadResult;
    public final List sourceKeys;
    public List modelLoaders;
    public int loaderIndex;
    public final LoadRequest request;
    /**
     * Starts at -1 so that the first advance in startNext reads key 0.
     */
    public int sourceIndex = -1;

    public CacheFileGenerator(List sourceKeys, LoadRequest request, SourceCallback callback) {
        this.sourceKeys = sourceKeys;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final boolean startNext() {
        while (true) {
            List list = this.modelLoaders;
            // Either no loader list yet or every loader of the current file has been tried, so
            // move to the next key; past the last key nothing is left to start.
            if (list == null || this.loaderIndex >= list.size()) {
                // Move on to the next source key that has a cached file
                int next = this.sourceIndex + 1;
                this.sourceIndex = next;
                if (next >= this.sourceKeys.size()) {
                    return false;
                }
                SourceKey sourceKey = (SourceKey) this.sourceKeys.get(this.sourceIndex);
                LoadRequest loadRequest = this.request;
                CacheKey cacheKey = new CacheKey(sourceKey, loadRequest.signature);
                File file = loadRequest.cacheProvider.get().lookup(cacheKey);
                this.cacheFile = file;
                // On a miss, modelLoaders and loaderIndex keep their old values, so the outer loop
                // advances to the next key again.
                if (file != null) {
                    this.currentKey = sourceKey;
                    this.modelLoaders = this.request.registryProvider.get().getLoaders(file);
                    this.loaderIndex = 0;
                }
            } else {
                this.loadResult = null;
                boolean started = false;
                while (!started && this.loaderIndex < this.modelLoaders.size()) {
                    List loaders = this.modelLoaders;
                    int index = this.loaderIndex;
                    // The index is advanced before build, so a loader that returns null or an
                    // unusable fetcher is not tried again on a later call.
                    this.loaderIndex = index + 1;
                    this.loadResult = ((FileLoader) loaders.get(index)).build(this.cacheFile, this.request.width, this.request.height, this.request.options);
                    if (this.loadResult != null && this.request.findPath(this.loadResult.fetcher.dataType()) != null) {
                        this.loadResult.fetcher.load(this.request.priority, this);
                        started = true;
                    }
                }
                // Returns false when none of this file's loaders could start, without trying
                // further keys in this call.
                return started;
            }
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        this.callback.onFetchFailed(this.currentKey, exc, this.loadResult.fetcher, 3);
    }

    @Override
    public final void cancel() {
        LoaderResult result = loadResult;
        if (result != null) {
            result.fetcher.cancel();
        }
    }

    @Override
    public final void onSuccess(Object data) {
        this.callback.onFetchReady(this.currentKey, data, this.loadResult.fetcher, 3, this.currentKey);
    }
}
