/*
 * Imports a picked document. If its type is one of the CSV MIME types, the document is copied to a
 * temporary cache file and read as CSV. A header that fails validation deletes the file, posts an
 * error and reports it. A valid header starts BlacklistSyncTask on an IO thread, with results sent
 * to view-model callbacks on the main thread. Any other type, or a failed copy, shows a toast and
 * reports an invalid file.
 */
package app.settings

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import unnamed.AnalyticsLogger
import com.opencsv.CSVReader
import unnamed.SharedUtils
import unnamed.SettingsViewModelCallback
import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.data.sync.BlacklistSyncTask
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.settings.SettingsActivity
import net.torlatra.appsales.ui.settings.SettingsViewModel
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileReader

internal class ImportFileResultCallback(private val activity: SettingsActivity) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        val activity = activity
        // A null uri means no document was picked, so nothing is done.
        if (uri == null) return
        // Copies the picked document into a temporary file; null when the type does not match or copying fails
        val file: File? = try {
            if (SharedUtils.CSV_MIME_TYPES.contains(activity.contentResolver.getType(uri))) {
                val file = java.io.File.createTempFile("tmp", null, activity.cacheDir)
                // openInputStream can return null; the !! turns that into an exception, which the
                // catch below maps to a null file.
                val stream = activity.contentResolver.openInputStream(uri)!!
                stream.source().buffer().use { source ->
                    // use closes the sink at the block's end, so the copied bytes are flushed
                    // before the file is read.
                    file.sink(false).buffer().use { sink -> sink.writeAll(source) }
                }
                file
            } else {
                null
            }
        } catch (ignored: Exception) {
            null
        }
        if (file != null) {
            val viewModel = activity.viewModel
            val reader = CSVReader(FileReader(file))
            // peek reads the first record without consuming it, so the task still sees the header;
            // validateHeader must return 0 for the import to go on.
            if (SettingsViewModel.validateHeader(reader.peek()) != 0) {
                reader.close()
                file.delete()
                viewModel.postError(R.string.toast_import_dismissed_apps_invalid_file)
                AnalyticsLogger.logAppError(
                    viewModel.analytics,
                    "importRenreNia", "First record validation failed"
                )
            } else {
                viewModel.progress.value = java.lang.Boolean.TRUE
                val observer = Observable.create(BlacklistSyncTask(reader, viewModel, file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ SettingsViewModelCallback(viewModel, 0).invoke(it) }, { SettingsViewModelCallback(viewModel, 1).invoke(it) })
                viewModel.disposables.add(observer)
            }
        } else {
            Toast.makeText(activity, R.string.toast_import_dismissed_apps_invalid_file, Toast.LENGTH_SHORT).show()
            AnalyticsLogger.logAppError(activity.firebaseAnalytics, "importRenreNia", "Invalid backup file")
        }
    }
}
