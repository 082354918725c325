/*
 * Builds a blocking job node that decides once, at construction, whether it may be released by
 * checking its ancestor jobs. isReleasable and isBlocking report those fixed answers.
 */
package unnamed;

import sun.misc.Unsafe;

public class SignalNode extends StateJob implements PoolManager {
    /**
     * This field is final and set only in the constructor, so a later change to an ancestor is not
     * reflected.
     */
    public final boolean releasable;

    public SignalNode(JobHandle jobHandle) {
        super(true);
        initParent(jobHandle);
        // Walk up the chain of parents and stop at the first one that is releasable
        Unsafe unsafe = UnsafeAccess.unsafe;
        long offset = StateJob.handleOffset;
        // The parent link is read through Unsafe as a volatile load at handleOffset. Only a
        // ChildLink carries a parent job to climb to.
        ParentLink handle = (ParentLink) unsafe.getObjectVolatile(this, offset);
        LinkNode node;
        if (handle instanceof ChildLink) {
            node = (ChildLink) handle;
        } else {
            node = null;
        }
        if (node != null) {
            StateJob parent = node.getParentJob();
            if (parent != null) {
                do {
                    if (parent.isReleasable()) {
                        this.releasable = true;
                        return;
                    }
                    ParentLink parentHandle = (ParentLink) UnsafeAccess.unsafe.getObjectVolatile(parent, offset);
                    LinkNode parentNode;
                    if (parentHandle instanceof ChildLink) {
                        parentNode = (ChildLink) parentHandle;
                    } else {
                        parentNode = null;
                    }
                    // A link that is not a ChildLink ends the walk and leaves releasable false.
                    if (parentNode == null) {
                        break;
                    }
                    parent = parentNode.getParentJob();
                } while (parent != null);
            }
        }
        this.releasable = false;
    }

    @Override
    public final boolean isReleasable() {
        return this.releasable;
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }
}
