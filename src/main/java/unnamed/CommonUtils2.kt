/*
 * Small stateless helpers: integer arithmetic, string and StringBuilder joining, map-of-list
 * insertion, view inflation, a protobuf FieldDescriptor builder, and a closer that releases
 * several resource kinds. The only stored value is the sequentialValues array, and only copyPrefix
 * reads it. Each method stands alone, so no call order is needed.
 */
package unnamed

import android.content.res.TypedArray
import android.graphics.Canvas
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.savedstate.SavedStateReader
import androidx.sqlite.SQLite
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.google.firebase.encoders.proto.Protobuf
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.ranges.IntRange

object CommonUtils2 {
    /**
     * Index i holds i + 1, so the array runs 1 to 17 and copyPrefix(3) yields [1, 2, 3].
     */
    val sequentialValues = IntArray(17) { i -> i + 1 }

    /**
     * A negative count fails when the IntArray is created. A count above 17 makes System.arraycopy
     * throw IndexOutOfBoundsException.
     */
    fun copyPrefix(count: Int): IntArray {
        val result = IntArray(count)
        System.arraycopy(sequentialValues, 0, result, 0, count)
        return result
    }

    /**
     * The inflater comes from group's context. Only parent and attach decide where the inflated
     * view is placed.
     */
    fun inflateView(group: ViewGroup, layoutRes: Int, parent: ViewGroup, attach: Boolean): View {
        return LayoutInflater.from(group.context).inflate(layoutRes, parent, attach)
    }

    fun newParametersBuilder(analytics: FirebaseAnalytics): ParametersBuilder {
        return ParametersBuilder()
    }

    inline fun appendThree(builder: StringBuilder, a: String, b: String, c: String) {
        builder.append(a).append(b).append(c)
    }

    /**
     * The multiply runs before the integer division, so (3, 5, 4, 1) gives 15 / 4 + 1 = 4. A c of
     * zero throws ArithmeticException.
     */
    inline fun scaleAndOffset(a: Int, b: Int, c: Int, d: Int): Int = a * b / c + d

    inline fun sizeTimesPlus(perGroup: Int, list: List<*>, header: Int): Int = perGroup * list.size + header

    /**
     * The sum is taken as a signed Int and converted back, so it wraps like unsigned math:
     * 4294967295u plus 1 gives 0u.
     */
    inline fun addUInt(a: UInt, b: Int): UInt = (a.toInt() + b).toUInt()

    inline fun endPlus(range: IntRange, delta: Int): Int = range.endInclusive + delta

    /**
     * Zero throws NullPointerException instead of returning -1. Negative values are still
     * decremented.
     */
    inline fun checkedDecrement(value: Int): Int {
        if (value == 0) throw NullPointerException()
        return value - 1
    }

    /**
     * Only restore reaches the canvas, and every save above that count is popped.
     */
    inline fun restoreCanvasCount(save: Int, canvas: Canvas, restore: Int, offset: Int) {
        canvas.restoreToCount(restore)
    }

    inline fun concatTwo(a: String, b: String): String = a + b

    /**
     * An offset of 1 returns the last element. An offset of 0, or one larger than the size, throws
     * IndexOutOfBoundsException.
     */
    inline fun getFromEnd(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

    inline fun concatIntAndString(value: Int, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    /**
     * The parts are joined in the order s1, v1, s2, v2, so (1, 2, "a", "b") gives "a1b2".
     */
    inline fun joinIntsAndStrings(v1: Int, v2: Int, s1: String, s2: String): String {
        return StringBuilder(s1).append(v1).append(s2).append(v2).toString()
    }

    inline fun concatThree(a: String, b: String, c: String): String {
        return StringBuilder(a).append(b).append(c).toString()
    }

    inline fun buildWithLong(value: Long, prefix: String, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    /**
     * builder is left unchanged, and its current text is copied after prefix.
     */
    inline fun prependBuilder(builder: StringBuilder, prefix: String): String {
        return StringBuilder(prefix).append(builder).toString()
    }

    inline fun appendTwoAndBuild(builder: StringBuilder, a: String, b: String): String {
        builder.append(a).append(b)
        return builder.toString()
    }

    inline fun newBuilderOfTwo(a: String, b: String): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    inline fun newBuilderOfThree(a: String, b: String, c: String): StringBuilder {
        return StringBuilder(a).append(b).append(c)
    }

    inline fun newBuilderOfFive(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        return StringBuilder(a).append(b).append(c).append(d).append(e)
    }

    inline fun appendThreeAndBuild(builder: StringBuilder, a: String, b: String, c: String): String {
        builder.append(a).append(b).append(c)
        return builder.toString()
    }

    /**
     * Any existing value under key is replaced by a fresh empty list. The map holds that same
     * instance, so items the caller adds to the returned list show up in the map.
     */
    inline fun putNewLinkedList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    inline fun putNewList(key: Any?, map: MutableMap<Any?, Any?>): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    inline fun appendStringAndChar(builder: StringBuilder, str: String, ch: Char): String {
        builder.append(str)
        builder.append(ch)
        return builder.toString()
    }

    inline fun iteratorOf(iterable: Iterable<*>, transform: Function1<*, *>): Iterator<*> = iterable.iterator()

    inline fun throwSqlite(code: Int, message: String): KotlinNothingValueException {
        SQLite.throwSQLiteException(code, message)
        return KotlinNothingValueException()
    }

    inline fun readState(bundle: Bundle, key: String, src: Bundle): Bundle {
        return SavedStateReader.constructor_impl(src)
    }

    /**
     * protobuf.a() is stored under the Protobuf class key in the builder's map b, and b is created
     * first when it is null. The descriptor gets an unmodifiable copy of b, so later puts into b
     * do not reach it.
     */
    inline fun withProtobufType(protobuf: AtProtobuf, builder: FieldDescriptor.Builder): FieldDescriptor {
        val entry = Protobuf::class.java to protobuf.a()
        var props = builder.b
        if (props == null) {
            props = HashMap<Any?, Any?>()
            builder.b = props
        }
        props[entry.first] = entry.second
        return FieldDescriptor(
            builder.a,
            if (builder.b == null) Collections.emptyMap() else Collections.unmodifiableMap(HashMap(builder.b))
        )
    }

    /**
     * The checks run in order, so an object that is both AutoCloseable and an ExecutorService is
     * only closed. Null and any unmatched type fall through to ErrorHelper.throwIllegalArgument.
     */
    inline fun closeQuietly(closeable: Any?) {
        if (closeable is AutoCloseable) {
            closeable.close()
            return
        }
        if (closeable is ExecutorService) {
            // The common pool and services that have already terminated are left untouched.
            if (closeable === ForkJoinPool.commonPool() || closeable.isTerminated) return
            closeable.shutdown()
            var interrupted = false
            var done = false
            while (!done) {
                try {
                    // Each wait lasts up to one day, and the loop repeats until awaitTermination
                    // reports true.
                    done = closeable.awaitTermination(1, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    // Only the first interrupt forces shutdownNow. Later interrupts just resume
                    // waiting.
                    if (!interrupted) {
                        closeable.shutdownNow()
                        interrupted = true
                    }
                }
            }
            if (interrupted) {
                // This re-sets the interrupt flag cleared by the catch, so the caller still sees
                // the interruption.
                Thread.currentThread().interrupt()
            }
            return
        }
        when (closeable) {
            is TypedArray -> {
                closeable.recycle()
                return
            }
            is MediaMetadataRetriever -> {
                closeable.release()
                return
            }
            is MediaDrm -> {
                closeable.release()
                return
            }
        }
        ErrorHelper.throwIllegalArgument()
    }
}
