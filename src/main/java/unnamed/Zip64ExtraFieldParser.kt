/*
 * Handles one ZIP extra-field record, given its header id and data size. For the zip64 record (id
 * 1), it replaces each size or offset still equal to 0xffffffff with a long read from reader.
 * Shared Ref holders carry the results and the seen flag back to the caller.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class Zip64ExtraFieldParser(
    @JvmField val zip64Seen: Ref.BooleanRef,
    @JvmField val extraLength: Long,
    @JvmField val uncompressedSize: Ref.LongRef,
    @JvmField val reader: ZipReader,
    @JvmField val compressedSize: Ref.LongRef,
    @JvmField val localHeaderOffset: Ref.LongRef,
) : Lambda<Any?>(2), Function2<Number, Number, Any?> {

    override fun invoke(headerId: Number, dataSize: Number): Any? {
        val id = headerId.toInt()
        val size = dataSize.toLong()
        // Records with any other id are skipped and reported as success with Unit.
        if (id == 1) {
            // A second zip64 record is rejected; returning null signals failure.
            if (zip64Seen.element) {
                Preconditions2.warn("bad zip: zip64 extra repeated")
                return null
            }

            zip64Seen.element = true

            // The zip64 extra field must be large enough to hold the required sizes
            if (size < extraLength) {
                Preconditions2.warn("bad zip: zip64 extra too short")
                return null
            }

            // Only fields at the marker are read, in this order, so if only the compressed size is
            // marked, the first long read becomes it.
            uncompressedSize.element =
                if (uncompressedSize.element == 0xffffffffL) reader.readLong() else uncompressedSize.element

            compressedSize.element =
                if (compressedSize.element == 0xffffffffL) reader.readLong() else compressedSize.element

            localHeaderOffset.element =
                if (localHeaderOffset.element == 0xffffffffL) reader.readLong() else localHeaderOffset.element
        }
        return Unit
    }
}
