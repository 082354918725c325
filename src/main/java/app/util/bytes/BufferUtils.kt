package app.util.bytes

import k6.Buffer
import k6.Options
import k6.Segment

internal val HEX_DIGITS = "0123456789abcdef".toByteArray()

/**
 * Walks the trie of [options] over the bytes of this buffer and returns the index of the matched option.
 * Returns -1 if nothing matches, or -2 if [selectTruncated] is set and the buffer ends before a match is decided.
 */
internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
    val h = head ?: return if (selectTruncated) -2 else -1

    var segData = h.data
    var segPos = h.pos
    var segLimit = h.limit

    val trie = options.trie
    var seg: Segment? = h
    var triePos = 0
    var prefixIndex = -1
    navigateTrie@ while (true) {
        // Each node starts with two ints: a scan length (negative) or a select count (positive),
        // then the index of the option ending here, or -1.
        val scanOrSelect = trie[triePos++]
        val possiblePrefixIndex = trie[triePos++]
        if (possiblePrefixIndex != -1) {
            // The last option matched is kept as the result if a later byte fails to match.
            prefixIndex = possiblePrefixIndex
        }
        if (seg == null) {
            break
        }
        val nextStep: Int
        if (scanOrSelect < 0) {
            // A negative entry is a run of bytes that must all match in order.
            val trieLimit = triePos + -1 * scanOrSelect
            while (true) {
                // Bytes are masked to 0..255 because the trie stores them unsigned.
                val byteValue = segData[segPos++].toInt() and 0xff
                if (byteValue != trie[triePos++]) return prefixIndex
                val scanComplete = triePos == trieLimit
                if (segPos == segLimit) {
                    // Segments form a circular list, so coming back to head means the buffer has
                    // no more data.
                    seg = seg!!.next!!
                    segPos = seg.pos
                    segData = seg.data
                    segLimit = seg.limit
                    if (seg === h) {
                        // The buffer ended in the middle of a scan, so the match is undecided.
                        if (!scanComplete) break@navigateTrie
                        seg = null
                    }
                }
                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // A positive entry is the count of alternative next bytes to choose from.
            val byteValue = segData[segPos++].toInt() and 0xff
            val selectLimit = triePos + scanOrSelect
            while (true) {
                if (triePos == selectLimit) return prefixIndex
                if (byteValue == trie[triePos]) {
                    // Child steps follow the byte list, so the step for the byte at triePos sits
                    // scanOrSelect entries later.
                    nextStep = trie[triePos + scanOrSelect]
                    if (segPos == segLimit) {
                        seg = seg.next!!
                        segPos = seg.pos
                        segData = seg.data
                        segLimit = seg.limit
                        if (seg === h) {
                            seg = null
                        }
                    }
                    break
                }
                triePos++
            }
        }
        // A non-negative step is a finished option index; a negative one is the negated trie
        // offset of the next node.
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }

    return when {
        // -2 is returned even if a shorter option already matched, because a longer option could
        // still follow.
        selectTruncated -> -2
        else -> prefixIndex
    }
}

/** Returns true if the bytes starting at `segmentPos` in `segment`, continuing into the following segments, equal `bytes[1 until limit]`. */
fun rangeEquals(
    segment: Segment, segmentPos: Int, bytes: ByteArray,
    limit: Int
): Boolean {
    var seg = segment
    var pos = segmentPos
    var segmentLimit = seg.limit
    var data = seg.data
    var i = 1
    while (i < limit) {
        // Moves to the next segment once this one's readable bytes run out.
        if (pos == segmentLimit) {
            seg = seg.next!!
            data = seg.data
            pos = seg.pos
            segmentLimit = seg.limit
        }
        if (data[pos] != bytes[i])
            return false
        pos++
        i++
    }
    return true
}

/**
 * Reads the text before the newline at index newline and consumes it. For "ab\r\n" with newline 3,
 * this returns "ab" and skips 2 bytes.
 */
internal fun Buffer.readUtf8Line(newline: Long): String {
    // The newline > 0 check keeps getByte from being called with -1 when the line is empty.
    return if (newline > 0 && getByte(newline - 1) == '\r'.code.toByte()) {
        val result = readUtf8(newline - 1)
        skip(2)
        result
    } else {
        val result = readUtf8(newline)
        skip(1)
        result
    }
}
