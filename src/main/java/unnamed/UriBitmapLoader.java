/*
 * Loads a bitmap for one URI synchronously, off the main thread. The constructor stores the URI in
 * a request option. The load method then builds a LoadRequest with a sample size, a string key
 * taken from the URI, and a task that a BitmapFetcher runs against the engine's dispatcher, cache
 * and stats. A static counter counts each load that has a URI.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class UriBitmapLoader {
   public final Option request;
   public final ImageLoader engine;
   /**
    * Shared by all instances, so it counts loads across every loader.
    */
   public static final AtomicInteger requestCount = new AtomicInteger();

   public UriBitmapLoader(ImageLoader engine, Uri requestUri) {
      this.engine = engine;
      Option request = new Option(2);
      request.uri = requestUri;
      this.request = request;
   }

   public final Bitmap load() {
      Bitmap result;
      int sampleSize;
      ImageLoader loader;
      GetRequestTask requestTask;
      Uri uri;
      Option request;

      System.nanoTime();
      LoaderLogger logger = LoaderUtils.logger;

      // Only threads other than the main thread go ahead; on the main thread Preconditions2.fail
      // is called, and if it returns, load yields null.
      if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
         request = this.request;
         if ((uri = (Uri)request.uri) != null) {

            requestCount.getAndIncrement();
            sampleSize = request.sampleSize;

            // A zero sample size is replaced by 2 and written back into the request, so later
            // loads on this instance start from 2.
            if (sampleSize==0){
               request.sampleSize = 2;
               sampleSize = 2;
            }

            LoadRequest loadRequest = new LoadRequest(uri, sampleSize);

            // Cache key: the URI followed by a newline.
            StringBuilder requestKeyBuilder = new StringBuilder();
            {
               if (uri != null) {
                  String uriString = uri.toString();
                  requestKeyBuilder.ensureCapacity(uriString.length() + 50);
                  requestKeyBuilder.append(uriString);
               } else {
                  requestKeyBuilder.ensureCapacity(50);
                  requestKeyBuilder.append(0);
               }
               requestKeyBuilder.append('\n');
               String requestKey = requestKeyBuilder.toString();

               loader = this.engine;
               requestTask = new GetRequestTask(loader, loadRequest, requestKey);

               result = BitmapFetcher.create(loader, loader.dispatcher, loader.cache, loader.stats, requestTask).fetch();
               return result;
            }
         }
         // A null URI yields null without incrementing the counter or fetching.
         return null;
      }
      Preconditions2.fail("Method call should not happen from the main thread.");
      return null;
   }
}
