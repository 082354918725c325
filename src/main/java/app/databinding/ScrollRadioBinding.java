/*
 * Exposes a ScrollView of radio choices through its root and two RadioButton fields, firstRadio
 * and secondRadio. Callers use these to read or set which option is checked.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScrollRadioBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    /**
     * The radio for the first option. Together with secondRadio, it is the only radio state this
     * binding exposes.
     */
    public final RadioButton firstRadio;

    public final RadioButton secondRadio;

    public ScrollRadioBinding(@NonNull ScrollView rootView, @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout, @NonNull LinearLayout customLayout, @NonNull RadioButton firstRadio, @NonNull RadioButton secondRadio, @NonNull TextView customTitle, @NonNull TextView customSubtitle, @NonNull TextView title, @NonNull TextView firstSubtitle, @NonNull TextView secondSubtitle) {
        this.root = rootView;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
