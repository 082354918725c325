/*
 * Decodes HPACK header data read from a FrameSource: prefix-coded integers, plain or Huffman-coded
 * strings, and a dynamic header table indexed after the static one. The dynamic table is an array
 * filled from the back. Each new entry goes into nextEntryIndex, which then moves one slot toward
 * the front, so the newest entry sits just after it and the oldest at the end. insertEntry evicts
 * the oldest entries by byte size to stay within maxTableSize and grows the array by doubling. It
 * also appends each entry to headerList.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class HpackDecoder {
    /**
     * entryCount counts the live dynamic entries and tableSize sums their sizes; eviction lowers
     * both, and an oversized entry resets them to zero.
     */
    public int entryCount;
    public HeaderEntry[] headerTable;
    public final ArrayList headerList = new ArrayList();
    /**
     * Next free slot, starting at the last index of the initial 8-slot array; live entries fill
     * nextEntryIndex+1 to the end.
     */
    public int nextEntryIndex = 7;
    public int tableSize = 0;
    public int maxTableSize = 4096;
    public final BufferedInput source;

    public HpackDecoder(FrameSource input) {
        this.headerTable = new HeaderEntry[8];
        this.entryCount = 0;
        this.source = new BufferedInput(input);
    }

    /**
     * Walks from the last (oldest) slot toward the front, subtracting sizes until bytesToFree is
     * covered, then shifts the survivors right by the number evicted so they stay packed at the
     * end. A value of zero or less changes nothing. Example: slots 5 to 7 hold sizes 40, 50 and
     * 60, and 70 bytes must go: slot 7 frees 60, slot 6 frees 50, two entries are evicted, slot 5
     * moves to 7 and nextEntryIndex goes from 4 to 6.
     */
    public final int evictEntries(int bytesToFree) {
        int remaining = bytesToFree;
        if (remaining > 0) {
            int index = this.headerTable.length - 1;
            int evicted = 0;
            int next;
            // Drop the oldest entries until enough bytes are free
            while (true) {
                next = this.nextEntryIndex;
                if (index < next || remaining <= 0) {
                    break;
                }
                remaining -= this.headerTable[index].size;
                this.tableSize -= this.headerTable[index].size;
                this.entryCount--;
                evicted++;
                index--;
            }
            HeaderEntry[] table = this.headerTable;
            System.arraycopy(table, next + 1, table, (next + 1) + evicted, this.entryCount);
            this.nextEntryIndex += evicted;
            return evicted;
        }
        return 0;
    }

    /**
     * Indexes below the static table length return a static name. Higher ones count from the
     * newest dynamic entry at nextEntryIndex+1, so with S static entries, i = S is the newest and
     * i = S+1 the one before it. Past the last slot it throws, reporting the index 1-based.
     */
    public final ByteChunk getHeaderEntry(int i) throws IOException {
        if (i >= 0 && i <= HeaderTables.STATIC_TABLE.length - 1) {
            return HeaderTables.STATIC_TABLE[i].name;
        }
        int index = (this.nextEntryIndex + 1) + (i - HeaderTables.STATIC_TABLE.length);
        if (index >= 0) {
            HeaderEntry[] table = this.headerTable;
            if (index < table.length) {
                return table[index].name;
            }
        }
        throw new IOException("Header index too large " + (i + 1));
    }

    public final void insertEntry(HeaderEntry entry) {
        this.headerList.add(entry);
        int size = entry.size;
        int maxSize = this.maxTableSize;
        // An entry larger than the whole limit empties the dynamic table and is not stored there,
        // though it stays in headerList.
        if (size > maxSize) {
            Arrays.fill(this.headerTable, null);
            this.nextEntryIndex = this.headerTable.length - 1;
            this.entryCount = 0;
            this.tableSize = 0;
            return;
        }
        // When the entry already fits, this count is zero or negative and nothing is evicted.
        evictEntries((this.tableSize + size) - maxSize);
        int newCount = this.entryCount + 1;
        HeaderEntry[] table = this.headerTable;
        if (newCount > table.length) {
            // The old entries are copied into the back half, so they keep their order at the end,
            // and the next free slot becomes the old length minus one.
            HeaderEntry[] grown = new HeaderEntry[(table.length * 2)];
            System.arraycopy(table, 0, grown, table.length, table.length);
            this.nextEntryIndex = this.headerTable.length - 1;
            this.headerTable = grown;
            table = grown;
        }
        int index = this.nextEntryIndex;
        this.nextEntryIndex = index - 1;
        table[index] = entry;
        this.entryCount++;
        this.tableSize = size + this.tableSize;
    }

    public final ByteChunk readString() {
        boolean huffmanEncoded;
        BufferedInput input = this.source;
        int i = 0;
        byte readByte = input.readByte();
        // The top bit of the first byte flags Huffman coding, and the other seven bits begin the
        // length.
        if ((readByte & 128) == 128) {
            huffmanEncoded = true;
        } else {
            huffmanEncoded = false;
        }
        int stringLength = readInt(readByte & 0xff, 127);
        if (huffmanEncoded) {
            HuffmanDecoder huffman = HuffmanDecoder.INSTANCE;
            long byteCount = (long) stringLength;
            input.require(byteCount);
            byte[] bytes = input.buffer.readByteArray(byteCount);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            TreeNode root = huffman.root;
            int length = bytes.length;
            TreeNode node = root;
            int bits = 0;
            int bitCount = 0;
            while (true) {
                if (i < length) {
                    // bits can overflow as bytes are shifted in; this does no harm, because only
                    // its low bits, fewer than 16, are ever read.
                    int next = ((bits << 8) | (bytes[i] & 255));
                    bitCount += 8;
                    bits = next;
                    while (bitCount >= 8) {
                        TreeNode[] children = (TreeNode[]) node.children;
                        // Looks up the next 8 bits in the node's 256-entry table. A leaf writes
                        // its count as the decoded byte and uses up only its depth in bits; an
                        // inner node uses up all 8, and decoding continues from it.
                        node = children[(bits >>> (bitCount - 8)) & 255];
                        if (((TreeNode[]) node.children) == null) {
                            byteArrayOutputStream.write(node.count);
                            bitCount -= node.depth;
                            node = root;
                        } else {
                            bitCount -= 8;
                        }
                    }
                    i++;
                } else {
                    // Fewer than 8 bits remain. They are left-aligned to 8 for the lookup and
                    // decoded only while a whole code fits, so trailing padding bits are dropped.
                    while (bitCount > 0) {
                        TreeNode leaf = ((TreeNode[]) node.children)[(bits << (8 - bitCount)) & 255];
                        if (((TreeNode[]) leaf.children) != null || leaf.depth > bitCount) {
                            break;
                        }
                        byteArrayOutputStream.write(leaf.count);
                        bitCount -= leaf.depth;
                        node = root;
                    }
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    ByteChunk empty = ByteChunk.EMPTY;
                    return new ByteChunk(Arrays.copyOf(byteArray, byteArray.length));
                }
            }
        } else {
            return input.readByteString(stringLength);
        }
    }

    /**
     * The value starts as the bits of i under mask i2. A result below the mask is returned as is;
     * otherwise each following byte adds 7 more bits, lowest first, until a byte with its top bit
     * clear. Example with mask 127: a first value of 127, then bytes 0x85 and 0x02, gives 127 + 5
     * + (2 << 7) = 388.
     */
    public final int readInt(int i, int i2) {
        int i3 = i & i2;
        if (i3 < i2) {
            return i3;
        }
        int i4 = 0;
        while (true) {
            byte readByte = this.source.readByte();
            int i5 = readByte & 255;
            if ((readByte & 128) == 0) {
                return i2 + (i5 << i4);
            }
            i2 += (readByte & 127) << i4;
            i4 += 7;
        }
    }
}
