/*
 * Holds view references for two different layouts in one class; the constructor used fixes
 * layoutKind and what each field really holds. Kind 0 has a CoordinatorLayout root with an app
 * bar, switches, a toolbar and text views. Kind 1 has a FrameLayout root with a card, buttons, a
 * blur view, a line chart, chips and two nested bindings. Fields are typed as View, ViewGroup or
 * Object so that both layouts fit, and callers must cast by layoutKind, as getRoot does.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import eightbitlab.com.blurview.BlurView;

public final class DashboardBinding implements ViewBinding {

    /**
     * Set to 0 by the first constructor and 1 by the second; getRoot casts the root by it.
     */
    public final int layoutKind;
    public final ViewGroup rootLayout;
    /**
     * A CoordinatorLayout in kind 0 and a MaterialButton in kind 1.
     */
    public final View contentLayout;
    /**
     * A LinearLayout in kind 0 and a MaterialButton in kind 1, as is rightLayout.
     */
    public final View leftLayout;
    public final View rightLayout;
    /**
     * A NestedScrollView in kind 0 but a plain Button in kind 1.
     */
    public final View scrollView;
    /**
     * A MaterialSwitch in kind 0 and a BlurView in kind 1; secondToggle is a MaterialSwitch or a
     * LineChart.
     */
    public final View firstToggle;
    public final View secondToggle;
    /**
     * A MaterialToolbar in kind 0 and a Chip in kind 1.
     */
    public final View toolbar;
    public final View overlayLayout;
    /**
     * Typed Object so that kind 1 can store nested bindings here: an ErrorViewBinding here and a
     * LinearLayoutBinding in secondData. Kind 0 stores views.
     */
    public final Object firstData;
    public final Object secondData;

    /**
     * An AppBarLayout in kind 0 and a MaterialCardView in kind 1.
     */
    public final ViewGroup appBarLayout;

    public final View imageView;
    public final View footerLayout;
    /**
     * A Chip in kind 1, which fits because Chip is a TextView subclass.
     */
    public final TextView extraLabel;
    public final View progressIndicator;

    public final TextView titleText;


    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView statusText;
    public final TextView amountText;
    public final TextView countText;
    public final TextView detailOne;
    public final TextView detailTwo;
    public final TextView detailThree;
    public final TextView detailFour;
    public final TextView detailFive;

    /**
     * Kind 0 stores each argument in the field of the same name; no view is looked up or checked
     * here.
     */
    public DashboardBinding(
            CoordinatorLayout rootView,
            AppBarLayout appBarLayout,
            CoordinatorLayout contentLayout,
            LinearLayout leftLayout,
            LinearLayout rightLayout,
            NestedScrollView scrollView,
            MaterialSwitch firstToggle,
            MaterialSwitch secondToggle,
            MaterialToolbar toolbar,
            TextView titleText,
            TextView subtitleText,
            TextView valueText,
            TextView statusText,
            TextView amountText,
            TextView countText,
            TextView detailOne,
            TextView detailTwo,
            TextView detailThree,
            TextView detailFour,
            TextView detailFive,
            TextView extraLabel,
            View footerLayout,
            View firstData,
            View secondData,
            View overlayLayout,
            View imageView,
            View progressIndicator
    ) {
        this.layoutKind = 0;
        this.rootLayout = rootView;
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.scrollView = scrollView;
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.amountText = amountText;
        this.countText = countText;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.detailThree = detailThree;
        this.detailFour = detailFour;
        this.detailFive = detailFive;
        this.extraLabel = extraLabel;
        this.footerLayout = footerLayout;
        this.firstData = firstData;
        this.secondData = secondData;
        this.overlayLayout = overlayLayout;
        this.imageView = imageView;
        this.progressIndicator = progressIndicator;
    }

    /**
     * Kind 1 takes its views in a different order from kind 0, and the parameter names follow the
     * fields rather than the types passed; for example, scrollView receives a Button.
     */
    public DashboardBinding(
            FrameLayout rootView,
            MaterialButton contentLayout,
            MaterialCardView appBarLayout,
            MaterialButton leftLayout,
            MaterialButton rightLayout,
            Button scrollView,
            BlurView firstToggle,
            LineChart secondToggle,
            Chip toolbar,
            Chip extraLabel,
            ConstraintLayout footerLayout,
            ErrorViewBinding firstData,
            LinearLayoutBinding secondData,
            FrameLayout overlayLayout,
            ImageView imageView,
            CircularProgressIndicator progressIndicator,
            TextView titleText,
            TextView subtitleText,
            TextView valueText,
            TextView statusText,
            TextView amountText,
            TextView countText,
            TextView detailOne,
            TextView detailTwo,
            TextView detailThree,
            TextView detailFour,
            TextView detailFive
    ) {
        this.layoutKind = 1;
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.appBarLayout = appBarLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.scrollView = scrollView;
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.toolbar = toolbar;
        this.extraLabel = extraLabel;
        this.footerLayout = footerLayout;
        this.firstData = firstData;
        this.secondData = secondData;
        this.overlayLayout = overlayLayout;
        this.imageView = imageView;
        this.progressIndicator = progressIndicator;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.amountText = amountText;
        this.countText = countText;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.detailThree = detailThree;
        this.detailFour = detailFour;
        this.detailFive = detailFive;
    }

    @Override
    public final View getRoot() {
        // The cast matches the root each constructor stored: CoordinatorLayout for kind 0 and
        // FrameLayout otherwise.
        switch (layoutKind) {
            case 0:
                return (CoordinatorLayout) rootLayout;
            default:
                return (FrameLayout) rootLayout;
        }
    }

}
