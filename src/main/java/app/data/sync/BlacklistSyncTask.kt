package app.data.sync

import app.cache.db.DeveloperBlacklistEntity
import app.cache.db.DismissedAppEntity
import app.filter.FilterType
import com.opencsv.CSVReader
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.Function
import net.torlatra.appsales.ui.settings.SettingsViewModel
import java.io.File

/**
 * Carries the captured values of two tasks.
 * [apply] syncs the developer blacklist: [items] are the new developer names, [owner] is the
 * [AppDatabaseHolder] and [extra] the [FilterType].
 * [subscribe] imports dismissed apps from a CSV file: [items] is the CSV reader, [owner] the
 * [SettingsViewModel] and [extra] the file, which is deleted afterwards.
 */
class BlacklistSyncTask(
    val items: Iterable<*>,
    val owner: Any,
    val extra: Any
) : Function<Any, Any?>, ObservableOnSubscribe<Any?> {

    /**
     * Syncs the stored developer blacklist for one filter type with the new name set and returns
     * the result for the next step.
     */
    override fun apply(input: Any): Any? {
        val newBlackListedDevNames = items as Set<String>
        val holder = owner as AppDatabaseHolder
        val filterType = extra as FilterType
        val existingBlacklistedDevEntities = input as List<DeveloperBlacklistEntity>
        return when {
            // Nothing is stored and nothing is wanted, so no DAO call is made.
            existingBlacklistedDevEntities.isEmpty() && newBlackListedDevNames.isEmpty() -> Single.just(0)
            existingBlacklistedDevEntities.isNotEmpty() && newBlackListedDevNames.isEmpty() -> {
                // An empty new set removes every stored entry of this filter type.
                val deletion = holder.database.devBlacklistDao().deleteByFilter(filterType.ordinal)
                // emits 0 once the deletion has completed
                deletion.andThen(Single.just(0))
            }
            else -> {
                // Holds the names already stored, so each membership check below is a hash lookup.
                val newBlacklistSet = HashSet(existingBlacklistedDevEntities.map { it.devName })
                // Example: stored {A, B}, new {B, C}: only C is inserted and A's id is deleted,
                // while B is left as is.
                val addedList = newBlackListedDevNames.filterNot { newBlacklistSet.contains(it) }.toHashSet()
                val removedIdList = existingBlacklistedDevEntities.filter { it.devName !in newBlackListedDevNames }.map { it.id }.toHashSet()

                if (addedList.isNotEmpty()) {
                    // Every row is tagged with the filter's ordinal, and the delete and count
                    // calls take the same ordinal, so each filter type keeps its own list.
                    holder.database.devBlacklistDao().insertAll(ArrayList(addedList.map { DeveloperBlacklistEntity(0, filterType.ordinal, it) })).blockingAwait()
                }
                if (removedIdList.isNotEmpty()) {
                    holder.database.devBlacklistDao().deleteByIds(removedIdList.toList(), filterType.ordinal).blockingAwait()
                }
                // The result is the row count for this filter after the inserts and deletes.
                holder.database.devBlacklistDao().countByFilter(filterType.ordinal)
            }
        }
    }

    /**
     * Imports dismissed apps from the CSV in batches and reports how many were inserted.
     */
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        val csvReader = items as CSVReader
        val viewModel = owner as SettingsViewModel
        val inputFile = extra as File
        val createEmitter = emitter
        var totalAppsAdded = 0
        val entityMap = HashMap<String, DismissedAppEntity>()

        // A null peeked record means the input is exhausted.
        while (true) {
            // peek at the next record
            if (csvReader.peek() == null || createEmitter.isDisposed) break
            val csvRecord = csvReader.readNext()
            // Records with a nonzero validation result are skipped without counting; the batch
            // check below still runs, so an invalid last record doesn't keep the batch unwritten.
            if (SettingsViewModel.validateRecord(csvRecord) == 0) {
                // Column order: 0 package, 1 app name, 2 developer URL, 3 icon, 4 deletion date.
                val packageName = csvRecord[0]
                var iconUrl = csvRecord[3]
                // Icon values without an "http" prefix are taken as a path and get the image host
                // prepended.
                if (!iconUrl.startsWith("http")) {
                    iconUrl = "https://lh3.googleusercontent.com/$iconUrl"
                }
                val appName = csvRecord[1]
                val appDevUrl = csvRecord[2]
                // toLong() throws NumberFormatException on a non-numeric field, which ends the import.
                val appDeletionDate = csvRecord[4].toLong()

                // Keyed by package name, so a package repeated within one batch keeps only its last
                // record.
                entityMap[packageName] = DismissedAppEntity(0, packageName, appName, appDevUrl, iconUrl, appDeletionDate)
            }

            // commit in batches of 100 and after the last record
            if (entityMap.size < 100) {
                // More records remain, so the batch keeps filling; at 100 entries or at the end it
                // is written.
                if (csvReader.peek() != null || entityMap.isEmpty()) continue
            }
            val existingPackageNames = viewModel.repository.database.database.dismissedAppDao()
                .filterDismissedNames(entityMap.keys.toList())
                .blockingGet()
            // Packages returned by this call are dropped from the batch and never inserted.
            if (existingPackageNames.isNotEmpty()) {
                entityMap.keys.removeAll(existingPackageNames)
            }
            if (entityMap.isNotEmpty()) {
                viewModel.repository.database.database.dismissedAppDao().insertAll(entityMap.values.toList()).blockingAwait()
                // Only rows actually inserted are counted.
                totalAppsAdded += entityMap.size
            }
            entityMap.clear()
        }

        // The file is deleted even when the loop stopped early, and any exception from it is
        // ignored.
        try {
            inputFile.delete()
        } catch (ignored: Exception) {
        }

        if (!createEmitter.isDisposed) {
            createEmitter.onNext(totalAppsAdded)
        }
    }
}
