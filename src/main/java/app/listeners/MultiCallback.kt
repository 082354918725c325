package app.listeners

import app.consent.BaseViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.schedulers.Schedulers

/**
 * Completion listener of the FCM token request (kind 5): a new token is sent to the backend with
 * the client's settings.
 */
class MultiCallback(private val kind: Int, private val viewModel: BaseViewModel) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // Without a token there is nothing to send; the next start asks again.
        if (!task.isSuccessful) return
        val token = task.result ?: return
        viewModel.disposables.add(
            viewModel.repository.updateClient(token)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
        )
    }
}
