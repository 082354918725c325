/*
 * Gathers static helpers for flows, dispatchers, continuations, HTTP methods and byte tries, plus
 * a base for subclasses that carry a typeTag and implement handle. asExecutor and asDispatcher
 * convert in opposite directions, and each unwraps the other's wrapper, so a round trip gives back
 * the first object instead of nesting wrappers. buildTrie recursively encodes sorted byte
 * sequences as 32-bit ints, where a negative result is a child node's position. acquireWaiter
 * claims a reusable handle through volatile Unsafe reads and compare-and-swap on a field of the
 * dispatched continuation, and falls back to a fresh handle.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import sun.misc.Unsafe;

public abstract class ConcurrencyUtils {
    public static final int DEFAULT_TAG = 0;
    public static Thread thread;
    public static final IndexedToken FIRST_TOKEN = new IndexedToken(1);
    public static final IndexedToken SECOND_TOKEN = new IndexedToken(2);
    public static final NamedSymbol NO_VALUE = new NamedSymbol("NO_VALUE");
    /**
     * Selects behaviour in toString and hashCode; only tag 11 changes it.
     */
    public final int typeTag;

    public ConcurrencyUtils(int typeTag) {
        this.typeTag = typeTag;
    }

    @Override
    public int hashCode() {
        // With tag 11 the hash comes from the simple class name, so every tag-11 instance of one
        // class hashes alike, matching toString.
        switch (typeTag) {
            case 11:
                int hashCode = toString().hashCode();
                return hashCode;
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        String simpleName;
        switch (typeTag) {
            case 11:
                simpleName = Reflection.getOrCreateKotlinClass(getClass()).getSimpleName();
                simpleName.getClass();
                return simpleName;
            default:
                return super.toString();
        }
    }

    public static final vq0 createSharedFlow(int replay, o9 onBufferOverflow) {
        if (replay >= 0) {
            // Replay 0 is allowed only with SUSPEND; replay 0 with any other overflow strategy is
            // reported through ErrorHelper and yields null.
            if (replay <= 0 && onBufferOverflow != o9.SUSPEND) {
                ErrorHelper.illegalArgumentFor(onBufferOverflow, "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy ");
                return null;
            }
            // Replay is non-negative here, so capacity equals replay; replay 3 with SUSPEND builds
            // vq0(3, 3, SUSPEND).
            int capacity = replay < 0 ? Integer.MAX_VALUE : replay;
            return new vq0(replay, capacity, onBufferOverflow);
        }
        // A negative replay is reported with its value in the message, and null is returned.
        Preconditions2.illegalArgument(CommonUtils2.concatIntAndString(replay, "replay cannot be negative, but was "));
        return null;
    }

    public static final Executor asExecutor(jj dispatcher) {
        SerialExecutorBase serialExecutorBase;
        // Only a SerialExecutorBase whose executor() is non-null is unwrapped; any other
        // dispatcher is wrapped in a new ExecutorWrapper.
        if (dispatcher instanceof SerialExecutorBase) {
            serialExecutorBase = (SerialExecutorBase) dispatcher;
        } else {
            serialExecutorBase = null;
        }
        if (serialExecutorBase != null) {
            Executor executor = serialExecutorBase.executor();
            if (executor != null) {
                return executor;
            }
        }
        return new ExecutorWrapper(dispatcher);
    }

    // Writes the sorted byte sequences in [fromIndex, toIndex) into node as a trie.
    public static void buildTrie(long nodeOffset, OkioBuffer node, int byteOffset, List byteSequences, int fromIndex, int toIndex, List indexes) {
        // Nodes are ints. A select node writes choiceCount, prefixIndex, the distinct bytes, then
        // one result per byte. A scan node writes minus the shared byte count, prefixIndex, those
        // bytes, then one result. A result is a sequence index or a negated int position of a
        // child. Sorting matters, because both the first/last comparison and the adjacent-byte
        // counting assume that equal bytes are contiguous.
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                // Every sequence must reach at least byteOffset; a shorter one fails the
                // requirement.
                if (((ByteSequence) byteSequences.get(i)).length() < byteOffset) {
                    Preconditions2.requireFailed("Failed requirement.");
                    return;
                }
            }
            ByteSequence from = (ByteSequence) byteSequences.get(fromIndex);
            ByteSequence to = (ByteSequence) byteSequences.get(toIndex - 1);
            int prefixIndex;
            // A sequence ending exactly at byteOffset sorts first; its index becomes prefixIndex
            // and it leaves the range. Otherwise prefixIndex is -1.
            if (byteOffset == from.length()) {
                prefixIndex = ((Number) indexes.get(fromIndex)).intValue();
                fromIndex++;
                from = (ByteSequence) byteSequences.get(fromIndex);
            } else {
                prefixIndex = -1;
            }
            // Because the range is sorted, differing first and last bytes mean a branch (select
            // node), and equal ones mean every sequence shares that byte (scan node).
            if (from.byteAt(byteOffset) != to.byteAt(byteOffset)) {
                int choiceCount = 1;
                for (int i = fromIndex + 1; i < toIndex; i++) {
                    if (((ByteSequence) byteSequences.get(i - 1)).byteAt(byteOffset) != ((ByteSequence) byteSequences.get(i)).byteAt(byteOffset)) {
                        choiceCount++;
                    }
                }
                // Children start after this node: the current int position plus nodeOffset, two
                // header ints, choiceCount bytes and choiceCount results. For example, an empty
                // node at offset 0 with 3 choices puts its children at int 8.
                long childNodesOffset = node.size / 4L + nodeOffset + 2L + choiceCount * 2;
                node.writeInt(choiceCount);
                node.writeInt(prefixIndex);
                for (int i = fromIndex; i < toIndex; i++) {
                    byte rangeByte = ((ByteSequence) byteSequences.get(i)).byteAt(byteOffset);
                    if (i == fromIndex || rangeByte != ((ByteSequence) byteSequences.get(i - 1)).byteAt(byteOffset)) {
                        node.writeInt(rangeByte & 0xff);
                    }
                }
                OkioBuffer childNodes = new OkioBuffer();
                int rangeEnd;
                for (int rangeStart = fromIndex; rangeStart < toIndex; rangeStart = rangeEnd) {
                    byte rangeByte = ((ByteSequence) byteSequences.get(rangeStart)).byteAt(byteOffset);
                    rangeEnd = rangeStart + 1;
                    while (rangeEnd < toIndex && rangeByte == ((ByteSequence) byteSequences.get(rangeEnd)).byteAt(byteOffset)) {
                        rangeEnd++;
                    }
                    // A single sequence that ends right after this byte needs no child, so its
                    // index is stored directly as the result.
                    if (rangeStart + 1 == rangeEnd && byteOffset + 1 == ((ByteSequence) byteSequences.get(rangeStart)).length()) {
                        node.writeInt(((Number) indexes.get(rangeStart)).intValue());
                    } else {
                        // The child's absolute position is childNodesOffset plus the ints already
                        // in childNodes, negated to mark a child reference.
                        node.writeInt((int) (childNodes.size / 4L + childNodesOffset) * -1);
                        buildTrie(childNodesOffset, childNodes, byteOffset + 1, byteSequences, rangeStart, rangeEnd, indexes);
                    }
                }
                // Children follow the results so that the positions computed above hold.
                node.writeAll(childNodes);
                return;
            }
            // Example: "abc" and "abd" from offset 0 share "ab", so this writes -2, -1, 'a', 'b'
            // and a child pointer. The child is a select node at offset 2 with choices 'c' and
            // 'd', whose results are the two indexes.
            int minLength = Math.min(from.length(), to.length());
            int scanByteCount = 0;
            for (int i = byteOffset; i < minLength && from.byteAt(i) == to.byteAt(i); i++) {
                scanByteCount++;
            }
            // Here the node takes two header ints, scanByteCount bytes and one result.
            long childNodesOffset = node.size / 4L + nodeOffset + 2L + scanByteCount + 1L;
            node.writeInt(-scanByteCount);
            node.writeInt(prefixIndex);
            int scanEnd = byteOffset + scanByteCount;
            for (int i = byteOffset; i < scanEnd; i++) {
                node.writeInt(from.byteAt(i) & 0xff);
            }
            // With one sequence left, the scan must consume it fully and its index becomes the
            // result; anything else fails the check.
            if (fromIndex + 1 == toIndex) {
                if (scanEnd == ((ByteSequence) byteSequences.get(fromIndex)).length()) {
                    node.writeInt(((Number) indexes.get(fromIndex)).intValue());
                    return;
                }
                Preconditions2.checkFailed("Check failed.");
                return;
            }
            OkioBuffer childNodes = new OkioBuffer();
            node.writeInt((int) (childNodes.size / 4L + childNodesOffset) * -1);
            buildTrie(childNodesOffset, childNodes, scanEnd, byteSequences, fromIndex, toIndex, indexes);
            node.writeAll(childNodes);
            return;
        }
        Preconditions2.requireFailed("Failed requirement.");
    }

    public static final void checkParallelism(int parallelism) {
        // Any value below 1, including 0, is rejected with the value in the message.
        if (parallelism >= 1) {
            return;
        }
        Preconditions2.illegalArgument(CommonUtils2.concatIntAndString(parallelism, "Expected positive parallelism level, but got "));
    }

    public static final jj asDispatcher(Executor executor) {
        ExecutorWrapper wrapper;
        // Unwraps an ExecutorWrapper back to its dispatcher when it has one; otherwise wraps the
        // executor in an ExecutorDispatcher.
        if (executor instanceof ExecutorWrapper) {
            wrapper = (ExecutorWrapper) executor;
        } else {
            wrapper = null;
        }
        if (wrapper != null) {
            jj dispatcher = wrapper.dispatcher;
            if (dispatcher != null) {
                return dispatcher;
            }
        }
        return new ExecutorDispatcher(executor);
    }

    public static final ku bufferedFlow(SharedFlowSource channelFlow, CoroutineContext context, int i, o9 onBufferOverflow) {
        // The flow is returned unchanged only when i is 0 or -3 and the strategy is SUSPEND; every
        // other combination gets a BufferedFlow2 with those settings.
        if (i != 0 && i != -3 || onBufferOverflow != o9.SUSPEND) {
            return new BufferedFlow2(channelFlow, context, i, onBufferOverflow);
        }
        return channelFlow;
    }

    // Claims the reusable continuation of a dispatched continuation, or creates a new one.
    public static final ContinuationHandle acquireWaiter(Continuation continuation) {
        // Any continuation that is not a jo gets a fresh ContinuationHandle(1, continuation), with
        // no claiming involved.
        if (!(continuation instanceof jo)) {
            return new ContinuationHandle(1, continuation);
        }
        jo dispatched = (jo) continuation;
        NamedSymbol claimed = ContinuationSymbols.REUSABLE_CLAIMED;
        long offset = jo.C;
        Unsafe unsafe;
        ContinuationHandle result;
        ContinuationHandle reusable;
        outer:
        while (true) {
            unsafe = UnsafeHolder.UNSAFE;
            Object state = unsafe.getObjectVolatile(dispatched, offset);
            result = null;
            if (state == null) {
                // An empty field is marked claimed and no handle is reused, so a new one is
                // created below.
                unsafe.putObjectVolatile(dispatched, offset, claimed);
                reusable = null;
                break;
            }
            if (state instanceof ContinuationHandle) {
                // The compare-and-swap retries while the field still holds the same handle, and
                // the outer read restarts once the field differs.
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    if (unsafe.compareAndSwapObject(dispatched, jo.C, state, claimed)) {
                        reusable = (ContinuationHandle) state;
                        break outer;
                    }
                } while (unsafe.getObjectVolatile(dispatched, offset) == state);
                continue;
            }
            // A field that is already claimed or holds a Throwable keeps the loop spinning until
            // it changes; any other value is an inconsistent state.
            if (state != claimed && !(state instanceof Throwable)) {
                Preconditions2.illegalState(state, "Inconsistent state ");
                return null;
            }
        }
        if (reusable != null) {
            long stateOffset = ContinuationHandle.STATE_OFFSET;
            Object state = unsafe.getObjectVolatile(reusable, stateOffset);
            // A completed state with a token blocks reuse, so the handle is released and a new one
            // made.
            if (state instanceof CompletedState && ((CompletedState) state).token != null) {
                reusable.release();
            } else {
                // Otherwise the handle's control int and state are reset before it is handed back.
                unsafe.putIntVolatile(reusable, ContinuationHandle.CONTROL_OFFSET, 536870911);
                unsafe.putObjectVolatile(reusable, stateOffset, ActiveState.INSTANCE);
                result = reusable;
            }
            if (result != null) {
                return result;
            }
        }
        return new ContinuationHandle(2, continuation);
    }

    public static boolean permitsRequestBody(String method) {
        // Comparison is exact and case-sensitive, so "post" returns false.
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    public static boolean isNotSafeMethod(String method) {
        // True for every method except exactly GET and HEAD, so lowercase "get" returns true.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    // The index is masked, so the array length has to be a power of two.
    public static final void putSlot(Object[] objArr, long j, Object object3) {
        // For a length-8 array, j = 13 stores at 13 & 7 = 5; the long is cut to an int before
        // masking.
        objArr[(int) j & objArr.length - 1] = object3;
    }

    public static boolean eitherContains(String str, String str2, String str3) {
        // Each non-null string is passed with str3 to StringsKt.n, and a null one counts as false;
        // the second is checked only if the first gives false.
        return (str != null ? StringsKt.n(str, str3) : false) || (str2 != null ? StringsKt.n(str2, str3) : false);
    }

    public abstract void handle(String value);
}
