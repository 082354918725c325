/*
 * A node whose value holds either a 256-slot child array or a String, with two integer codes that
 * toSnapshot copies out.
 */
package unnamed;

import java.io.Serializable;

public final class TrieNode {
    public Serializable value;
    public int code;
    public int subCode;

    public TrieNode() {
        this.value = new TrieNode[256];
        this.code = 0;
        this.subCode = 0;
    }

    public g8 toSnapshot() {
        g8 result = new g8();
        result.a = code;
        result.b = subCode;
        // Valid only when value holds a String; with the child array from the no-argument
        // constructor, the cast throws ClassCastException.
        result.c = (String) value;
        return result;
    }

    /**
     * Leaves value null and both codes 0.
     */
    public TrieNode(int i) {
    }
}
