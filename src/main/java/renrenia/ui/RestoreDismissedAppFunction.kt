package renrenia.ui

import app.cache.db.DismissedAppEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.dismissed.RenreNiaViewModel

typealias RestoreDismissedAppFunction = (DismissedAppEntity) -> Unit

internal fun RestoreDismissedAppFunction(
    viewModel: RenreNiaViewModel
): RestoreDismissedAppFunction {
    // The local list changes only after the database delete succeeds; failures go to
    // the unknown-error message instead.
    return { app ->
        val restore = viewModel.repository.deleteDismissedApp(app.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = restore.subscribe(DismissedAppRestoreTask(viewModel, app)::run) { e -> viewModel.showError(R.string.error_code_unknown, e) }
        // Tied to the view model's disposables so an in-flight delete is dropped with it.
        viewModel.disposables.add(observer)
    }
}
