/*
 * Forwards a single update call with code 5 and no argument to the target.
 */
package unnamed;

public final class LayoutUpdateCommand extends LayoutCommandBase {
    @Override
    public final void execute(LayoutTarget layoutTarget) {
        layoutTarget.update(5, null);
    }
}
