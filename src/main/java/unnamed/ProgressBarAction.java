/*
 * A Runnable that, when run, calls one of four static ContentLoadingProgressBar methods on the
 * wrapped bar, chosen by the action code. This lets that call be handed to anything that takes a
 * Runnable.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarAction implements Runnable {
    public final ContentLoadingProgressBar progressBar;
    public final int action;

    public ProgressBarAction(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.action = i;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ContentLoadingProgressBar contentLoadingProgressBar = this.progressBar;
        switch (i) {
            case 0:
                ContentLoadingProgressBar.d(contentLoadingProgressBar);
                break;
            case 1:
                ContentLoadingProgressBar.c(contentLoadingProgressBar);
                break;
            case 2:
                ContentLoadingProgressBar.a(contentLoadingProgressBar);
                break;
            // Any code other than 0, 1 or 2, negative ones included, falls through to this call.
            default:
                ContentLoadingProgressBar.b(contentLoadingProgressBar);
                break;
        }
    }
}
