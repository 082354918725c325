/*
 * Callback for one ZIP extra-field header: for the extended timestamp ID it reads a flags byte,
 * checks that headerSize covers every time the flags announce, then stores each present time into
 * its shared Ref holder; any other header ID is left unread.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class ExtendedTimestampParser(
    private val reader: ByteSource,
    private val modificationTime: Ref.ObjectRef<Long>,
    val accessTime: Ref.ObjectRef<Long>,
    val creationTime: Ref.ObjectRef<Long>
) : (Int, Long) -> Unit {

    override fun invoke(headerId: Int, headerSize: Long) {
        // 0x5455 is the extended timestamp extra field
        if (headerId == 0x5455) {

            var requiredSize = 1L
            if (headerSize < requiredSize) {
                Preconditions2.fail("bad zip: extended timestamp extra too short")
                return
            }
            val readByte = this.reader.readByte()
            val flags = (readByte.toInt() and 0xff)
            val hasModificationTime = ((flags and 1) == 1)
            val hasAccessTime = ((flags and 2) == 2)
            val hasCreateTime = ((flags and 4) == 4)
            if (hasModificationTime) {
                requiredSize += 4L
            }
            if (hasAccessTime) {
                requiredSize += 4L
            }
            // Each set flag adds 4 bytes to the 1-byte flags field: flags 0x03 need 1 + 4 + 4 = 9
            // bytes, flags 0x07 need 13.
            val expectedMin = if (hasCreateTime) requiredSize + 4L else requiredSize

            if (headerSize < expectedMin) {
                Preconditions2.fail("bad zip: extended timestamp extra too short")
                return
            }

            if (hasModificationTime) {
                // Each time is read as a little-endian int and multiplied by 1000L into a Long, so
                // a stored 1 becomes 1000.
                this.modificationTime.element = this.reader.readIntLe() * 1000L
            }
            if (hasAccessTime) {
                this.accessTime.element = this.reader.readIntLe() * 1000L
            }
            if (hasCreateTime) {
                this.creationTime.element = this.reader.readIntLe() * 1000L
            }
        }
    }
}
