/*
 * Handles the result of one settings operation, chosen by caseId: 0 for import success with a
 * count, 1 for import failure, 2 for export success with a File, 3 for export failure, and any
 * other value for account-data deletion failure with a Throwable. Every branch turns off the
 * progress flag and reports to analytics, and most also show a message. The argument must match
 * the type its branch casts it to.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.settings.SettingsViewModel;

public final class SettingsViewModelCallback implements Function1 {
    public final int caseId;
    public final SettingsViewModel viewModel;
	
	public SettingsViewModelCallback(final SettingsViewModel viewModel, final int caseId) {
        this.caseId = caseId;
        this.viewModel = viewModel;
    }
    
    @Override
    public final Object invoke(final Object s) {
    	switch (caseId) {
    		default: {
    			// The Throwable's message goes to the app-error log under deleteAccountData.
    			// Throwable.getMessage may return null.
    			viewModel.showError(R.string.toast_delete_account_data_failure, (Throwable)s);
                viewModel.getProgress().setValue(false);
                AnalyticsLogger.logAppError(viewModel.getAnalytics(), "deleteAccountData", ((Throwable)s).getMessage());
                return Unit.INSTANCE;
    		}
    		case 3: {
    			final FirebaseAnalytics b = viewModel.getAnalytics();
                Throwable t = (Throwable)s;
                // An export with no apps is an expected outcome: it shows an empty-state message
                // and logs a distinct event, but records no app error.
                if (t instanceof SettingsViewModel.NoRenreNiaFoundException) {
                    viewModel.showMessage(R.string.dismissed_emptytext_heading);
                    if (b != null) {
                    	b.logEvent("dismissed_export_no_apps", null);
                    }
                }
                else {
                    viewModel.showMessage(R.string.error_code_unknown);
                    if (b != null) {
                        b.logEvent("dismissed_export_error", null);
                    }
                    AnalyticsLogger.logAppError(b, "exportRenreNia", ((Throwable)s).getMessage());
                }
                viewModel.getProgress().setValue(false);
                return Unit.INSTANCE;
    		}
    		case 2: {
    			// The exported File is published through the view model; unlike the failure
    			// branches, this branch shows no message.
    			viewModel.getExportFile().setValue((File)s);
                viewModel.getProgress().setValue(false);
                final FirebaseAnalytics firebaseAnalytics = viewModel.getAnalytics();
                // Analytics may be absent, so each logEvent call here is guarded by a null check.
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("dismissed_export_success", null);
                }
                return Unit.INSTANCE;
    		}
    		case 1: {
    			viewModel.showMessage(R.string.toast_import_dismissed_apps_failed);
                viewModel.getProgress().setValue(false);
                final FirebaseAnalytics firebaseAnalytics2 = viewModel.getAnalytics();
                if (firebaseAnalytics2 != null) {
                    firebaseAnalytics2.logEvent("dismissed_import_error", null);
                }
                AnalyticsLogger.logAppError(firebaseAnalytics2, "importRenreNia", ((Throwable)s).getMessage());
                return Unit.INSTANCE;
    		}
    		case 0: {
    			viewModel.showMessage(R.string.toast_import_dismissed_apps_success);
                viewModel.getProgress().setValue(false);
                // The highlight timestamps are cleared, so the lists reload without the imported apps, only when at least one app was imported. The success message
                // appears even for zero.
                if ((int)s > 0) {
                    viewModel.getRepository().clearHighlightTimestamps();
                }
                final FirebaseAnalytics firebaseAnalytics3 = viewModel.getAnalytics();
                final Bundle bundle = new Bundle();
                // The count is widened to long for the bundle. Importing 3 apps logs item_count 3,
                // and a count of 0 is logged too.
                bundle.putLong("item_count", (int)s);
                if (firebaseAnalytics3 != null) {
                    firebaseAnalytics3.logEvent("dismissed_import_success", bundle);
                }
                return Unit.INSTANCE;
    		}
    	}
    }
}
