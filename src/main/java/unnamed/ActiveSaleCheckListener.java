package unnamed;

import android.widget.CompoundButton;

/**
 * option picks the flag on state: 0 is the first flag, 1 the second, and any other value the
 * third.
 */
public final class ActiveSaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int option;
    public final ActiveSaleState state;

    public ActiveSaleCheckListener(ActiveSaleState activeSaleState, int i) {
        this.option = i;
        this.state = activeSaleState;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int option = this.option;
        ActiveSaleState state = this.state;
        switch (option) {
            case 0:
                // getClass() throws NullPointerException on a null button.
                compoundButton.getClass();
                // The flag is stored inverted: checking the box clears it, and unchecking sets it.
                state.firstUnchecked = !z;
                return;
            case 1:
                compoundButton.getClass();
                state.secondUnchecked = !z;
                return;
            default:
                compoundButton.getClass();
                state.thirdUnchecked = !z;
                return;
        }
    }
}
