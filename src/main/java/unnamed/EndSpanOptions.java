/*
 * Immutable value holding a sample-to-local-store flag and a SpanStatus that may be null, with
 * field-based equality, hashing and text form.
 */
package unnamed;

public final class EndSpanOptions {
    public final boolean sampleToLocalSpanStore;
    public final SpanStatus status;

    public EndSpanOptions(boolean sampleToLocalSpanStore, SpanStatus spanStatus) {
        this.sampleToLocalSpanStore = sampleToLocalSpanStore;
        this.status = spanStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EndSpanOptions) {
            EndSpanOptions endSpanOptions = (EndSpanOptions) obj;
            if (this.sampleToLocalSpanStore == endSpanOptions.sampleToLocalSpanStore) {
                SpanStatus spanStatus = endSpanOptions.status;
                SpanStatus spanStatus2 = this.status;
                // Null-safe status comparison: two null statuses count as equal, and a null never
                // equals a non-null status.
                if (spanStatus2 != null ? spanStatus2.equals(spanStatus) : spanStatus == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 match Boolean.hashCode for true and false. Mixing with the prime 1000003
        // and XOR with the status hash, or 0 for null, keeps hashCode consistent with equals.
        int i = ((this.sampleToLocalSpanStore ? 1231 : 1237) ^ 1000003) * 1000003;
        SpanStatus spanStatus = this.status;
        return i ^ (spanStatus == null ? 0 : spanStatus.hashCode());
    }

    @Override
    public final String toString() {
        return "EndSpanOptions{sampleToLocalSpanStore=" + this.sampleToLocalSpanStore + ", status=" + this.status + "}";
    }
}
