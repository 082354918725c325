/*
 * Turns an error from an app list operation into an analytics log entry, using the index chosen
 * when the handler was created to pick the operation name. Only index 0, the developer blacklist
 * add, also shows an unknown-error message to the user.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorHandler implements Function1 {
    public final int caseIndex;
    public final BaseViewModel owner;

    public ErrorHandler(BaseViewModel baseViewModel, int i) {
        this.caseIndex = i;
        this.owner = baseViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The owner must be an AppListViewModel; any other view model throws ClassCastException on
        // the first call.
        AppListViewModel viewModel = (AppListViewModel) this.owner;
        // A null argument would throw NullPointerException at getMessage.
        Throwable error = (Throwable) obj;
        switch (this.caseIndex) {
            case 0:
                viewModel.showError(net.torlatra.appsales.R.string.error_code_unknown);
                AnalyticsLogger.logAppError(viewModel.analytics, "addDeveloperToBlackList", error.getMessage());
                break;
            case 1:
                AnalyticsLogger.logAppError(viewModel.analytics, "addDismissedApp", error.getMessage());
                break;
            case 2:
                AnalyticsLogger.logAppError(viewModel.analytics, "removeDeveloperFromBlackList", error.getMessage());
                break;
            case 3:
                AnalyticsLogger.logAppError(viewModel.analytics, "addDismissedApp", error.getMessage());
                break;
            case 4:
                AnalyticsLogger.logAppError(viewModel.analytics, "addDismissedApp", error.getMessage());
                break;
            // Any index outside 0 to 4, such as 5 or -1, is logged under
            // deleteDismissedAppByPackageNames.
            default:
                AnalyticsLogger.logAppError(viewModel.analytics, "deleteDismissedAppByPackageNames", error.getMessage());
                break;
        }
        // Always returns Unit, so the caller gets no sign of which case ran.
        return Unit.INSTANCE;
    }
}
