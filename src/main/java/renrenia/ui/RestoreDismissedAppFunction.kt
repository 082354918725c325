package renrenia.ui

import common.disposedBy
import app.cache.db.DismissedAppEntity
import net.torlatra.appsales.ui.dismissed.RenreNiaViewModel
import observers.CallbackObserver
import schedulers.BackgroundSchedulers
import threading.MainThreadSchedulers

typealias RestoreDismissedAppFunction = (DismissedAppEntity) -> Unit

internal fun RestoreDismissedAppFunction(
    viewModel: RenreNiaViewModel
): RestoreDismissedAppFunction {
    // The local list changes only after the database delete succeeds; failures go to
    // handleThrowable instead.
    return { app ->
        val restore = viewModel.repository.deleteDismissedApp(app.id)
            .subscribeOn(BackgroundSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
        val observer = CallbackObserver(DismissedAppRestoreTask(viewModel, app)) { e -> viewModel.handleThrowable(e) }
        restore.subscribe(observer)
        // Tied to the view model's disposables so an in-flight delete is dropped with it.
        observer.disposedBy(viewModel.disposables)
    }
}
