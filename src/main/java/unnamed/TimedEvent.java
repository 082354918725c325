/*
 * HTTP body backed by a stored media type, length and byte source, with kind deciding how those
 * objects are typed. Kind 0 keeps the media type as a string that is parsed on each request and
 * the source as a BufferedByteSource. Any other kind holds a ready ContentType and a ByteStore.
 */
package unnamed;

public final class TimedEvent extends HttpBody {
    public final int kind;
    public final Object mediaType;
    public final long length;
    public final ByteSource byteSource;

    public TimedEvent(Object mediaType, long length, ByteSource byteSource, int kind) {
        super();
        this.kind = kind;
        this.mediaType = mediaType;
        this.length = length;
        this.byteSource = byteSource;
    }

    @Override
    public final long contentLength() {
        // Both branches return the stored length, so kind has no effect here.
        switch (kind) {
            case 0:
                return length;
            default:
                return length;
        }
    }

    @Override
    public final ContentType contentType() {
        int kind = this.kind;
        Object mediaType = this.mediaType;
        switch (kind) {
            case 0:
                {
                    String s = (String) mediaType;
                    ContentType type = null;
                    // A null string skips parsing and also yields null.
                    if (s != null) {
                        try {
                            type = ContentType.parse(s);
                        } catch (IllegalArgumentException e) {
                            // An unparsable media type is treated as absent.
                        }
                    }
                    return type;
                }
            default:
                return (ContentType) mediaType;
        }
    }

    @Override
    public final ByteSource source() {
        int kind = this.kind;
        ByteSource byteSource = this.byteSource;
        // The casts only check the stored type; a source of the other kind throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return (BufferedByteSource) byteSource;
            default:
                return (ByteStore) byteSource;
        }
    }
}
