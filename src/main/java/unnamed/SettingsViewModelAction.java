/*
 * Runs after a settings operation completes. Kind 0 reports unlocked premium features; any other
 * kind finishes deletion of account data. Both turn the progress flag off.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.settings.SettingsViewModel;

public final class SettingsViewModelAction implements io.reactivex.functions.Action {
    public final int kind;
    public final SettingsViewModel viewModel;

    public SettingsViewModelAction(SettingsViewModel settingsViewModel, int kind) {
         this.kind = kind;
         this.viewModel = settingsViewModel;
    }

    @Override
    public final void run() {
        SettingsViewModel settingsViewModel = this.viewModel;

        switch (kind) {
            case 0:
                settingsViewModel.showToast(R.string.toast_premium_features_unlocked);
                settingsViewModel.getProgress().setValue(Boolean.FALSE);
                return;
            default:
                {
                    settingsViewModel.getProgress().setValue(Boolean.FALSE);
                    // Clears the stored login name before the success message is posted.
                    settingsViewModel.getRepository().setLoginName(null);
                    // Sets the message on toastMessage directly rather than through showToast, as
                    // kind 0 does.
                    settingsViewModel.getToastMessage().setValue(
                            settingsViewModel.getString(R.string.toast_delete_account_data_success));
                    FirebaseAnalytics analytics = settingsViewModel.getAnalytics();
                    // Logging is skipped when no analytics instance is available.
                    if (analytics != null) {
                        analytics.logEvent("delete_account_data_success", null);
                    }
                    return;
                }
        }
    }
}
