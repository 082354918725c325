package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.settings.SettingsViewModel;

/**
 * caseId picks the handler, and the argument type follows it: an Integer for 0, a File for 2, a
 * Throwable for every other id.
 */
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
    		// Any id other than 0 to 3 is handled as a failure to delete account data.
    		default: {
    			viewModel.showError((Throwable)s, R.string.toast_delete_account_data_failure);
                viewModel.loading.setValue(false);
                AnalyticsLogger.logAppError(viewModel.analytics, "deleteAccountData", ((Throwable)s).getMessage());
                return Unit.INSTANCE;
    		}
    		case 3: {
    			final FirebaseAnalytics b = viewModel.analytics;
                Throwable t = (Throwable)s;
                // Finding no dismissed apps shows a message and is not logged as an app error.
                if (t instanceof SettingsViewModel.NoRenreNiaFoundException) {
                    viewModel.showMessage(R.string.dismissed_emptytext_heading);
                    if (b != null) {
                    	b.a(null, "dismissed_export_no_apps");
                    }
                }
                else {
                    viewModel.showMessage(R.string.error_code_unknown);
                    if (b != null) {
                        b.a(null, "dismissed_export_error");
                    }
                    AnalyticsLogger.logAppError(b, "exportRenreNia", ((Throwable)s).getMessage());
                }
                // Every path clears the loading flag after reporting.
                viewModel.loading.setValue(false);
                return Unit.INSTANCE;
    		}
    		case 2: {
    			viewModel.exportFile.setValue((File)s);
                viewModel.loading.setValue(false);
                final FirebaseAnalytics firebaseAnalytics = viewModel.analytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.a(null, "dismissed_export_success");
                }
                return Unit.INSTANCE;
    		}
    		case 1: {
    			viewModel.showMessage(R.string.toast_import_dismissed_apps_failed);
                viewModel.loading.setValue(false);
                final FirebaseAnalytics firebaseAnalytics2 = viewModel.analytics;
                if (firebaseAnalytics2 != null) {
                    firebaseAnalytics2.a(null, "dismissed_import_error");
                }
                AnalyticsLogger.logAppError(firebaseAnalytics2, "importRenreNia", ((Throwable)s).getMessage());
                return Unit.INSTANCE;
    		}
    		case 0: {
    			viewModel.showMessage(R.string.toast_import_dismissed_apps_success);
                viewModel.loading.setValue(false);
                // The refresh runs only when at least one app was imported. The success message
                // appears even for zero.
                if ((int)s > 0) {
                    viewModel.repository.refreshRenreNia();
                }
                final FirebaseAnalytics firebaseAnalytics3 = viewModel.analytics;
                final Bundle bundle = StringFormatter.newParametersBuilder(firebaseAnalytics3).a;
                bundle.putLong("item_count", (int)s);
                firebaseAnalytics3.a(bundle, "dismissed_import_success");
                return Unit.INSTANCE;
    		}
    	}
    }
}
