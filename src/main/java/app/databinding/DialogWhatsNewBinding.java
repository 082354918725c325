/*
 * Binds the what's-new dialog layout. inflate builds the view tree and hands it to bind, which
 * finds six children by id in a fixed order and wraps them together with the root. When a child is
 * absent, the id of the first one not found is turned into its resource name for the exception
 * message. The fields are final, so a binding always points at the views it was built with.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.torlatra.appsales.R;

/**
 * Binding of dialog_whats_new; getRoot returns the LinearLayout.
 */
public final class DialogWhatsNewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView tvHighlight1Text;
    @NonNull
    public final TextView tvHighlight2Text;
    @NonNull
    public final TextView tvHighlight3Text;
    @NonNull
    public final TextView tvSupportProjectText;
    @NonNull
    public final Button btContinue;

    public DialogWhatsNewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVersion, @NonNull TextView tvHighlight1Text, @NonNull TextView tvHighlight2Text, @NonNull TextView tvHighlight3Text, @NonNull TextView tvSupportProjectText, @NonNull Button btContinue) {
        this.rootView = rootView;
        this.tvVersion = tvVersion;
        this.tvHighlight1Text = tvHighlight1Text;
        this.tvHighlight2Text = tvHighlight2Text;
        this.tvHighlight3Text = tvHighlight3Text;
        this.tvSupportProjectText = tvSupportProjectText;
        this.btContinue = btContinue;
    }

    @NonNull
    public static DialogWhatsNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params without adding
        // the view; the add, when requested, happens separately before binding.
        View root = inflater.inflate(R.layout.dialog_whats_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWhatsNewBinding bind(@NonNull View root) {
        // id always holds the id being looked up, so a null lookup drops out of the nesting with
        // that id still set; e.g. a missing tv_highlight_2_text is the name reported, and the
        // later ids are never checked.
        int id = R.id.tv_version;
        TextView tvVersion = ViewBindings.findChildViewById(root, id);
        if (tvVersion != null) {
            id = R.id.tv_highlight_1_text;
            TextView tvHighlight1Text = ViewBindings.findChildViewById(root, id);
            if (tvHighlight1Text != null) {
                id = R.id.tv_highlight_2_text;
                TextView tvHighlight2Text = ViewBindings.findChildViewById(root, id);
                if (tvHighlight2Text != null) {
                    id = R.id.tv_highlight_3_text;
                    TextView tvHighlight3Text = ViewBindings.findChildViewById(root, id);
                    if (tvHighlight3Text != null) {
                        id = R.id.tv_support_project_text;
                        TextView tvSupportProjectText = ViewBindings.findChildViewById(root, id);
                        if (tvSupportProjectText != null) {
                            id = R.id.bt_continue;
                            Button btContinue = ViewBindings.findChildViewById(root, id);
                            if (btContinue != null) {
                                // The root is cast to LinearLayout; a layout whose root is another
                                // type throws ClassCastException here.
                                return new DialogWhatsNewBinding((LinearLayout) root, tvVersion, tvHighlight1Text, tvHighlight2Text, tvHighlight3Text, tvSupportProjectText, btContinue);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the id, so the message names
        // the exact view the layout lacks.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
