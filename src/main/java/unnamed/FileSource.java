/*
 * Streams bytes from a shared RandomAccessFileHandle into an OkioBuffer, starting at a file offset
 * and advancing its own position after each read. Several sources can share one handle, so every
 * seek-and-read pair runs under the handle's monitor, where it cannot interleave with another
 * source. close lowers the handle's openStreamCount under the handle's ReentrantLock. The
 * underlying file is closed only when that count reaches zero and the handle is already marked
 * closed.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public final class FileSource implements ByteSource {
    public boolean closed;
    public final RandomAccessFileHandle file;
    /**
     * File offset of the next byte that read will return.
     */
    public long position;

    public FileSource(RandomAccessFileHandle file, long position) {
        this.file = file;
        this.position = position;
    }

    @Override
    public final void close() throws IOException {
        // A repeated close returns here, so the handle's stream count drops only once per source.
        if (this.closed) {
            return;
        }
        this.closed = true;
        RandomAccessFileHandle file = this.file;
        ReentrantLock lock = file.lock;
        lock.lock();
        boolean fileOpen = false;
        try {
            int fileCount = file.openStreamCount - 1;
            file.openStreamCount = fileCount;
            if (fileCount == 0) {
                boolean closed = file.closed;
                if (closed) {
                    fileOpen = true;
                }
            }
        } finally {
            lock.unlock();
        }
        // The file is closed after the lock is released, under the file monitor, so the close
        // cannot cut into a seek-and-read in progress.
        if (fileOpen) {
            synchronized (file) {
                file.randomAccessFile.close();
            }
        }
    }

    @Override
    public final long read(OkioBuffer sink, long byteCount) {
        try {
            if (!this.closed) {
                RandomAccessFileHandle file = this.file;
                long fileOffset = this.position;
                if (byteCount < 0) {
                    Checks.failArgument(Texts.prefixed(byteCount, "byteCount < 0: "));
                    return 0L;
                }
                // End offset, exclusive. For example, position 100 with byteCount 5000 reads at
                // most up to offset 5100.
                long remainOffset = byteCount + fileOffset;
                long currentSegmentOffset = fileOffset;
                long totalRead;
                while (true) {
                    if (currentSegmentOffset < remainOffset) {
                        BufferSegment segment = sink.writableSegment(1);
                        byte[] readBuffer = segment.data;
                        int writeIndex = segment.limit;
                        long remainSegmentSize = remainOffset - currentSegmentOffset;
                        // Limits the read to the free space left in the 8192-byte segment. For
                        // example, with limit 8000 and 5000 bytes still wanted, 192 bytes are read
                        // this round.
                        int maxBytesToRead = (int) Math.min(remainSegmentSize, 8192 - writeIndex);
                        int readResult;
                        // Seek and read must stay together, or another source sharing the handle
                        // could move the file pointer between them.
                        synchronized (file) {
                            file.randomAccessFile.seek(currentSegmentOffset);
                            readResult = 0;
                            while (readResult < maxBytesToRead) {
                                int read = file.randomAccessFile.read(readBuffer, writeIndex + readResult, maxBytesToRead - readResult);
                                if (read != -1) {
                                    readResult += read;
                                    continue;
                                }
                                // -1 only when nothing was read before the end of the file
                                if (readResult == 0) {
                                    readResult = -1;
                                }
                                break;
                            }
                        }
                        // Commits the bytes into the segment and the buffer size, then loops to
                        // fill the next segment.
                        if (readResult != -1) {
                            segment.limit += readResult;
                            long bytesRead = readResult;
                            currentSegmentOffset += bytesRead;
                            sink.size += bytesRead;
                            continue;
                        }
                        // At end of file, a segment left empty is unlinked from the buffer and
                        // recycled, so no empty segment stays in the sink.
                        if (segment.pos == segment.limit) {
                            sink.head = segment.pop();
                            SegmentPool.recycle(segment);
                        }
                        // If nothing was read since the call began, the result is -1 for end of
                        // stream. Otherwise the count read before end of file is returned.
                        if (fileOffset == currentSegmentOffset) {
                            totalRead = -1L;
                            break;
                        }
                    }
                    totalRead = currentSegmentOffset - fileOffset;
                    break;
                }
                // The position does not move on the -1 result.
                if (totalRead != -1L) {
                    this.position += totalRead;
                }
                return totalRead;
            } else {
                Checks.failState("closed");
                return 0L;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final IoTimeout timeout() {
        return IoTimeout.NONE;
    }

    // Passes checked I/O exceptions through without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
