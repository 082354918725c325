/*
 * One object plays many interface roles: the kind chosen at construction decides what delegate
 * holds, and each method casts delegate to the type it needs and forwards the call. Only some
 * methods branch on kind; the rest assume one delegate type, so calling a method that does not fit
 * the instance's kind throws ClassCastException. Context constructors build caches or a
 * preferences file, the stream constructor wraps and marks an InputStream, and the int constructor
 * builds default helpers.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.StatFs
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.android.gms.internal.play_billing.zzca
import com.google.android.gms.internal.play_billing.zzjs
import io.reactivex.exceptions.CompositeException
import java.io.File
import java.io.InputStream
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Optional
import kotlin.reflect.KClass
import net.torlatra.appsales.ui.main.MainActivity

class TypedDelegate : ResultCallback2, ValueFunction, LoaderFactory, ImageHeaderReader2, HandlerFactory, ViewBinding,
    Mapper, ResultListener, Converter, Observer3, RouteRegistry {

    /**
     * Fixed for the instance's lifetime; onSubscribe, onError, cleanup, rewindAndGet and build
     * read it to choose a branch.
     */
    @JvmField
    val kind: Int

    /**
     * Target of every forwarded call; handlerFor may replace a null value with a new Cache.
     */
    @JvmField
    var delegate: Any? = null

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                // Query the system for the app's specific memory limit.
                val activityManager = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                // Apps that request a large heap are measured against largeMemoryClass, the others
                // against memoryClass; both are in megabytes.
                val isLargeHeap = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                val memoryClassBytes = if (isLargeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
                // Calculate the memory cache at 1/7th of the hard limit
                // We must use 'toLong()' to prevent integer overflow since memoryClassBytes is in MBs.
                val totalMemoryBytes = memoryClassBytes.toLong() * 1024L * 1024L

                // For a 256 MB class: 268435456 bytes / 7 = 38347922 bytes of cache.
                val maxSizeBytes = (totalMemoryBytes / 7L).toInt()
                delegate = MemoryCache(maxSizeBytes)
            }
            24 -> {
                val cacheDir = File((context.applicationContext.cacheDir), "picasso-cache")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                val maxSize = 5L * 1024L * 1024L // 5 MB

                var size: Long = maxSize
                try {
                    // If StatFs throws IllegalArgumentException for this path, the catch keeps the
                    // 5 MB starting size.
                    val statFs = StatFs(cacheDir.absolutePath)
                    // Target 2% of the total space.
                    size = statFs.blockCountLong * statFs.blockSizeLong / 50L
                } catch (ignored: IllegalArgumentException) {
                }
                // Bound inside min/max size for disk cache.
                val minSize = 5L * 1024L * 1024L // 5 MB
                val maxSize2 = 50L * 1024L * 1024L // 50 MB

                // 2% of a 32 GiB volume is 687194767 bytes, cut to 52428800 (50 MB); 2% of a 100
                // MB volume is 2 MB, raised to 5 MB.
                size = maxOf(minOf(size, maxSize2), minSize)
                val builder = HttpClientBuilder()
                builder.cache = DiskCache(cacheDir, size)
                delegate = HttpClient(builder)
            }
            29 -> {
                // The putBoolean, putInt, putLong and putString helpers need a SharedPreferences
                // delegate such as this one.
                delegate = context.getSharedPreferences(
                    "dealPrefs", Context.MODE_PRIVATE
                )
            }
            else -> {
                delegate = ContextComponent(context, 4)
            }
        }
    }

    constructor(inputStream: InputStream, bufferPool: BufferPool) {
        kind = 17
        val stream = BufferedStream(inputStream, bufferPool)
        delegate = stream
        // The mark lets rewindAndGet reset to the start, provided no more than 5242880 bytes have
        // been read since.
        stream.mark(5 * 1024 * 1024)
    }

    constructor(source: MapSource) {
        kind = 14
        // Copying into a new HashMap means later changes to the source map do not show through the
        // read-only view.
        delegate = Collections.unmodifiableMap(HashMap(source.map))
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> delegate = BitmapCodec(27)
            // Delegate stays null; handlerFor fills a null delegate with a Cache on first use.
            10 -> {
            }
            12 -> delegate = StateHolder()
            // build() wraps any non-kind-7 delegate as a TypedDelegate in CachingLoader, which
            // this nested kind-23 instance provides.
            16 -> delegate = TypedDelegate(23)
            23 -> delegate = BoundedCache(500L)
            27 -> delegate = LinkedHashSet<Route>()
            else -> delegate = ValueStore()
        }
    }

    constructor(deserializer: Deserializer, stringDeserializer: StringDeserializer) {
        kind = 5
        delegate = deserializer
    }

    private fun doNothing() {
    }

    /**
     * The emitted value is discarded; success reaches the Observer2 as completion.
     */
    override fun onSuccess(value: Any?) {
        (delegate as Observer2).onComplete()
    }

    /**
     * Only a two-element array is accepted, its elements becoming the pair of arguments; any other
     * size goes to failSize and yields null.
     */
    override fun apply(value: Any): Any? {
        val target = value as Array<*>
        if (target.size == 2) {
            return (delegate as MergeFlowable).apply(target[0], target[1])
        }
        Preconditions2.failSize(target.size, "Array of size 2 expected but got ")
        return null
    }

    override fun onSubscribe(d: Disposable) {
        when (kind) {
            // Kind 2 targets Observer2 and every other kind Observer3; onError uses the same
            // split.
            2 -> (delegate as Observer2).onSubscribe(d)
            else -> (delegate as Observer3).onSubscribe(d)
        }
    }

    override fun onComplete() {
        (delegate as Observer3).onComplete()
    }

    override fun convert(value: Any): Any? {
        val body = value as ResponseBody
        return Optional.ofNullable((delegate as Converter).convert(body))
    }

    override fun cleanup() {
        // Kind 6 has nothing to release; any other kind must hold the BufferedStream from the
        // stream constructor.
        when (kind) {
            6 -> {
            }
            else -> (delegate as BufferedStream).release()
        }
    }

    override fun onNext(item: Any?) {
        val response = item as Response?
        val observer = delegate as Observer3
        // A non-null response is passed on as BitmapCodec(0); a null one goes to failNull instead.
        if (response != null) {
            observer.onNext(BitmapCodec(0))
            return
        }
        ViewBindingErrors.failNull("response == null")
    }

    override fun polymorphic(baseClass: KClass<*>, actualClass: KClass<*>, serializer: Serializer) {
        (delegate as ModuleBuilder).registerPolymorphic(baseClass, actualClass, serializer, true)
    }

    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun getUInt16(): Int {
        // Big-endian: the first byte read is the high one, so bytes 0x12 then 0x34 give 0x1234.
        val high = getUInt8().toInt() shl 8
        return getUInt8().toInt() or high
    }

    override fun getRoot(): View {
        return (delegate as FrameLayout)
    }

    override fun rewindAndGet(): Any? {
        // Kind 6 returns the delegate untouched; other kinds reset the buffered stream to the mark
        // set in its constructor.
        when (kind) {
            6 -> return delegate
            else -> {
                val stream = (delegate as BufferedStream)
                stream.reset()
                return stream
            }
        }
    }

    override fun contextual(kClass: KClass<*>, serializer: Serializer) {
        (delegate as ModuleBuilder).registerContextual(kClass, ArglessProvider(serializer), true)
    }

    override fun onSetupFinished(result: BillingResult) {
        val responseCode = result.responseCode
        val activity = delegate as MainActivity
        // A response code of 0 is the billing library's OK; any other code skips the purchase work
        // and is logged to analytics as a setup failure.
        if (responseCode == 0) {
            activity.queryPurchases()

            val pref = (activity.getViewModel().repository.sharedPrefs.store.delegate as SharedPreferences)
                .getBoolean("premium_ack_required", false)
            // The flag defaults to false, so the extra subscriptions query runs only once it has
            // been stored as true.
            if (pref) {
                // Subscriptions are queried again while an acknowledgement is pending
                val client = activity.billingClient
                if (client != null && (client.readyFlag || client.isReady())) {
                    val listener = MainActivityCallback(activity, 5)
                    val future = BillingClient.executeAsync(
                        QueryPurchasesTask(client, listener, "subs"),
                        30000L,
                        TimeoutTask(8, client, listener, false),
                        client.handler(), client.executor()
                    )
                    // A null future means nothing was scheduled, so the failure result is logged
                    // and delivered straight to the same listener, which therefore still gets an
                    // answer.
                    if (future == null) {
                        val failure = client.failureResult()
                        client.logResult(9, failure, zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC)
                        listener.onResult(failure, zzca.s())
                    }
                }
            }
            return
        }
        AnalyticsLogger.logAppError(
            activity.getAnalytics(),
            "BillingClient",
            "SetUp failed: " + result.responseCode
        )
    }

    override fun polymorphicDefaultSerializer(baseClass: KClass<*>, provider: (Any?) -> Any?) {
        (delegate as ModuleBuilder).registerDefaultSerializer(baseClass, provider, true)
    }

    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun getUInt8(): Short {
        // read() returns 0 to 255 for data and -1 only at end of stream, which is turned into
        // EndOfFileException.
        val firstByte = (delegate as InputStream).read()
        if (firstByte == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return firstByte.toShort()
    }

    override fun handlerFor(type: Int): Holder3 {
        // Type 5 always gets the shared FalsePredicate; every other type gets one Cache(3),
        // created on the first call and reused afterwards, so delegate must be null or a Cache.
        if (type == 5) {
            return FalsePredicate.instance
        }
        var cache = delegate as Cache?
        if (cache == null) {
            cache = Cache(3)
            delegate = cache
        }
        return cache
    }

    override fun polymorphicDefaultDeserializer(baseClass: KClass<*>, provider: (Any?) -> Any?) {
        (delegate as ModuleBuilder).registerDefaultDeserializer(baseClass, provider, true)
    }

    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun read(byteCount: Int, buffer: ByteArray): Int {
        var totalBytesRead = 0
        var bytesRead = 0
        // Keeps reading until byteCount bytes are in buffer or the stream ends: with 4 bytes left
        // and byteCount 10 it returns 4, it throws only when the end comes before any byte, and
        // byteCount 0 returns 0.
        while (totalBytesRead < byteCount) {
            bytesRead = (delegate as InputStream).read(buffer, totalBytesRead, byteCount - totalBytesRead)
            if (bytesRead == -1) { break }
            totalBytesRead += bytesRead
        }
        if (totalBytesRead == 0 && bytesRead == -1) { throw DefaultImageHeaderParser.Reader.EndOfFileException() }
        return totalBytesRead
    }

    override fun onError(e: Throwable?) {
        when (kind) {
            2 -> (delegate as Observer2).onError(e)
            else -> {
                val observer = (delegate as Observer3)
                // A non-null error becomes onNext(BitmapCodec(0)) followed by onComplete; a null
                // error becomes a NullPointerException that goes to observer.onError.
                try {
                    if (e == null) { throw NullPointerException("error == null") }
                    observer.onNext(BitmapCodec(0))
                } catch (innerThrowable: Throwable) {
                    // If onError itself throws, the second throwable passes through throwIfFatal
                    // and both are reported together as one CompositeException.
                    try {
                        observer.onError(innerThrowable)
                        return
                    } catch (t: Throwable) {
                        SerialDescriptors.throwIfFatal(t)
                        Markers.reportError(CompositeException(innerThrowable, t))
                        return
                    }
                }
                observer.onComplete()
            }
        }
    }

    override fun build(model: ModelInput): ModelLoader {
        // Kind 7 wraps the BitmapCodec built by the int constructor; any other kind needs a
        // TypedDelegate delegate, like the one kind 16 creates.
        return when (kind) {
            7 -> ConverterWrapper(delegate as BitmapCodec, 1)
            else -> CachingLoader(delegate as TypedDelegate)
        }
    }

    override fun teardown() {
    }

    override fun contextual(kClass: KClass<*>, provider: (Any?) -> Any?) {
        (delegate as ModuleBuilder).registerContextual(kClass, TypeArgumentsProvider(provider), true)
    }

    override fun skip(total: Long): Long {
        val stream = delegate as InputStream
        // Negative counts skip nothing. When skip() makes no progress, one read() separates a
        // stalled stream from its end: with 30 bytes left and total 100 it skips 30, read()
        // returns -1, and the result is 30.
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            var skipped = stream.skip(remaining)
            if (skipped <= 0L) {
                if (stream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return total - remaining
    }

    /**
     * Synchronized on this instance; the delegate must be the LinkedHashSet built for kind 27.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeRoute(route: Route) { (delegate as LinkedHashSet<Route>).remove(route) }

    /**
     * Each helper edits one key and commits with apply(), which updates memory at once and writes
     * to disk in the background.
     */
    fun putBoolean(key: String, value: Boolean) {
        (delegate as SharedPreferences).edit().putBoolean(key, value).apply()
    }

    /**
     * Unlike putBoolean and putString, this and putLong take the value before the key.
     */
    fun putInt(value: Int, key: String) {
        (delegate as SharedPreferences).edit().putInt(key, value).apply()
    }

    fun putLong(value: Long, key: String) {
        (delegate as SharedPreferences).edit().putLong(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        (delegate as SharedPreferences).edit().putString(key, value).apply()
    }
}
