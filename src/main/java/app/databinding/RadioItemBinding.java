/*
 * Holds a LinearLayout row with an icon, a radio button, and title and subtitle texts, passed in
 * already found so callers can set each one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RadioItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public final ImageView icon;

    public final RadioButton radioButton;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * Each argument is stored unchanged in the field of the same role. No lookup or check happens
     * here.
     */
    public RadioItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull RadioButton radioButton, @NonNull TextView titleView, @NonNull TextView subtitleView) {
        this.root = rootView;
        this.icon = icon;
        this.radioButton = radioButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
