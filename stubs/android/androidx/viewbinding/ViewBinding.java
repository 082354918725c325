// Stand-in for androidx.databinding:viewbinding (the AAR is not served to this build): the
// interface every view-binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
