package unnamed;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

/**
 * Observes the repository's pro state (alertsEnabledState) for a list view model. Kind 2: once it is on, the
 * native ad rows leave the list.
 */
public final class ViewModelObserver implements Observer<Boolean> {
    private final AppListViewModel viewModel;
    private final int kind;

    public ViewModelObserver(AppListViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean premium) {
        if (!Boolean.TRUE.equals(premium)) {
            return;
        }
        ArrayList<Item> list = viewModel.appItems.getValue();
        if (list.removeIf(item -> item.viewType == 3)) {
            viewModel.appItems.setValue(list);
        }
    }
}
