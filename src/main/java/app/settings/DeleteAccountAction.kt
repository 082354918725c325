/*
 * Deletes the user's account when the dialog is confirmed. It shows progress, builds the delete
 * request from the stored user token, and runs it off the main thread. The result goes to a
 * ConsumerPair of view-model callbacks, whose subscription is added to the view model's
 * disposables.
 */
package app.settings

import app.listeners.MultiCallback
import app.rx.ConsumerPair
import app.rx.ErrorCompletable
import app.rx.IoScheduler
import app.rx.MainScheduler
import app.rx.ObservableMap
import app.rx.SingleToCompletable
import app.sales3.ActionTask
import app.ui.adapters.AdapterMapper
import app.util.DisposableHelper
import app.util.MaterialDialog
import net.torlatra.appsales.data.exception.AppSalesClientException
import net.torlatra.appsales.ui.settings.SettingsActivity

internal class DeleteAccountAction(private val activity: SettingsActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val activity = activity
        val viewModel = activity.viewModel()
        viewModel.progress.value = java.lang.Boolean.TRUE
        val repository = viewModel.repository
        val service = repository._endpointOpenApiService.get()
        val token = repository.userToken()
        // Without a stored token the request fails at once with a client error
        val deleteCall = if (token == null || token.isBlank()) {
            ErrorCompletable(AppSalesClientException())
        } else {
            // The mapped delete response is turned into a Completable, so the observer only sees
            // completion or an error.
            SingleToCompletable(
                ObservableMap(
                    service.apiClient.deleteAccount(token),
                    androidx.constraintlayout.core.state.a_2(4, AdapterMapper.instance)
                )
            )
        }
        // subscribeOn runs the network call on the IO scheduler, and observeOn brings the
        // callbacks back to the main thread so they can update UI state.
        val scheduledCall = deleteCall
            .subscribeOn(IoScheduler.io)
            .observeOn(MainScheduler.mainThread())
        val observer = ConsumerPair(MultiCallback(viewModel, 1), ActionTask(10, viewModel))
        scheduledCall.subscribe(observer)
        DisposableHelper.addTo(observer, viewModel.disposables)
    }
}
