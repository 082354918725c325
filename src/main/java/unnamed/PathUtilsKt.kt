/*
 * Joins okio paths and rebuilds a path segment by segment. resolve picks one separator,
 * concatenates base and child, and hands the buffer to normalizeSegments. normalizeSegments
 * consumes the buffer: it keeps a root (UNC, single separator or drive letter), drops empty and .
 * segments, and resolves .. segments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.Path

@JvmField val slash = "/".encodeUtf8()
@JvmField val backslash = """\""".encodeUtf8()
@JvmField val slashes = "/\\".encodeUtf8()
@JvmField val dot = ".".encodeUtf8()
@JvmField val dotdot = "..".encodeUtf8()

fun Path.resolve(
    child: Path,
    normalize: Boolean,
): Path {
    if (rootLength(child) != -1) {
        // Child is absolute. Return it.
        return child
    }

    if (child.root != null) {
        return child
    }

    // The separator comes from this path, then the child, then the platform, e.g. a\b resolving c
    // yields a\b\c even on Unix.
    var rootSeparator = findRootSeparator(this)

    if (rootSeparator == null) {
        rootSeparator = findRootSeparator(child)
    }

    if (rootSeparator == null) {
        rootSeparator = separatorFromString(Path.DIRECTORY_SEPARATOR)
    }

    val buffer = Buffer()

    buffer.write(bytes)

    // With an empty base, a joining separator would make a relative child absolute.
    if (buffer.size > 0) {
        buffer.write(rootSeparator)
    }

    buffer.write(child.bytes)

    return buffer.normalizeSegments(normalize = normalize)
}

fun findRootSeparator(path: Path): ByteString? {
    return when {
        path.bytes.indexOf(slash) != -1 -> slash
        path.bytes.indexOf(backslash) != -1 -> backslash
        else -> null
    }
}

/**
 * Returns the length of the path's root, or -1 if the path is relative.
 */
fun rootLength(path: Path): Int {
    if (path.bytes.size == 0) return -1
    var index = 0

    if (path.bytes[index] == '/'.code.toByte()) return 1 // Slash-prefixed.
    if (path.bytes[index] == '\\'.code.toByte()) {
        // Detect UNC names like \\server.
        if (path.bytes.size <= 2 || path.bytes[1] != '\\'.code.toByte()) return 1 // Slash-prefixed.

        // Search for the next backslash.
        index = path.bytes.indexOf(backslash, 2)
        if (index == -1) return path.bytes.size // No remaining backslash.

        // For \\server\share this is 8, the backslash after the server name.
        return index
    }

    // Detect drive letters like C:\.
    if (path.bytes.size > 2 && path.bytes[1] == ':'.code.toByte() && path.bytes[2] == '\\'.code.toByte()) {
        val c = path.bytes[0].toInt().toChar()
        // Only ASCII letters count, so C:\x gives 3.
        if (c in 'a'..'z' || c in 'A'..'Z') return 3
    }

    return -1 // Relative.
}

fun Buffer.normalizeSegments(normalize: Boolean): Path {
    val result = Buffer()

    var separator: ByteString? = null

    var segmentSkipCount = 0

    // Consumes every leading separator; the first one's kind becomes the output separator.
    while (rangeEquals(0, slash) || rangeEquals(0, backslash)) {
        val b = readByte()

        if (separator == null) {
            separator = separatorFromByte(b)
        }

        ++segmentSkipCount
    }

    // Two or more leading backslashes start a UNC path.
    val windowsUncPath = segmentSkipCount >= 2 && separator == backslash

    // A UNC root is written back as exactly two backslashes; any other run of leading separators
    // collapses to one.
    if (windowsUncPath) {
        result.write(separator!!)
        result.write(separator)
    } else if (segmentSkipCount > 0) {
        result.write(separator!!)
    } else {
        // With no leading separator, the first separator inside the path decides the output
        // separator.
        val limit = indexOfElement(slashes)

        if (separator == null) {
            separator = if (limit == -1L) {
                separatorFromString(Path.DIRECTORY_SEPARATOR)
            } else {
                separatorFromByte(this[limit])
            }
        }

        // Keep a leading drive letter like C: or C:\.
        if (separator == backslash && size >= 2L && this[1L] == ':'.code.toByte()) {
            val c = this[0L].toInt().toChar()
            if (c in 'a'..'z' || c in 'A'..'Z') {
                if (limit == 2L) {
                    // Buffer.write moves bytes out of this buffer, so the prefix is consumed: C:\
                    // when a backslash follows the colon, else just C:.
                    result.write(this, 3L)
                } else {
                    result.write(this, 2L)
                }
            }
        }
    }

    // Anything already written is a root, which .. segments cannot climb above.
    val absolute = result.size > 0L

    val path = ArrayList<ByteString>()

    while (!exhausted()) {
        val limit = indexOfElement(slashes)
        val segment: ByteString

        if (limit == -1L) {
            // The final segment runs to the end of the buffer; otherwise the separator after it is
            // discarded.
            segment = readByteString(size)
        } else {
            segment = readByteString(limit)
            readByte()
        }

        if (segment == dotdot) {
            // A .. directly under a root is dropped, so /../a becomes /a.
            if (absolute && path.isEmpty()) {
                continue
            }

            // With normalize, .. cancels the previous segment unless that is .. in a relative
            // path; under a UNC root the server name stays.
            if (normalize && (absolute || path.isNotEmpty() && path.last() != dotdot)) {
                if (windowsUncPath && path.size == 1) {
                    continue
                }

                path.removeLast()

                continue
            }

            // Kept when nothing can be cancelled, so a/../.. normalizes to ..
            path.add(segment)

            continue
        }

        // Empty segments from doubled separators, and . segments, are dropped.
        if (segment != dot && segment != ByteString.EMPTY) {
            path.add(segment)
        }
    }

    for (i in path.indices) {
        if (i > 0) {
            result.write(separator)
        }

        result.write(path[i])
    }

    // An empty relative result becomes . instead of an empty path.
    if (result.size == 0L) {
        result.write(dot)
    }

    return Path(result.readByteString(result.size))
}

fun separatorFromByte(byte: Byte): ByteString {
    return when (byte) {
        '/'.code.toByte() -> slash
        '\\'.code.toByte() -> backslash
        else -> throw IllegalArgumentException("not a directory separator: $byte")
    }
}

fun separatorFromString(value: String): ByteString {
    return when (value) {
        "/" -> slash
        """\""" -> backslash
        else -> throw IllegalArgumentException("not a directory separator: $value")
    }
}
