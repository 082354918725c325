/*
 * Runnable bound to one Toolbar. Action 0 collapses the expanded action view, and any other action
 * invalidates the menu so it is rebuilt. Either way, the toolbar call runs wherever the task is
 * executed.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTask implements Runnable {
    public final Toolbar toolbar;
    public final int action;

    public ToolbarTask(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        Toolbar toolbar = this.toolbar;
        switch (action) {
            case 0:
                toolbar.collapseActionView();
                break;
            default:
                toolbar.invalidateMenu();
                break;
        }
    }
}
