/*
 * Declares the dismissed-app queries as Room annotations. Reads are returned as an RxJava Single
 * or Maybe, and writes as a Completable.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import app.cache.db.DismissedAppEntity;

@Dao
public interface DismissedAppDao {
    @Query("SELECT count(*) FROM dismissedapp")
    io.reactivex.Single<Integer> count();

    /**
     * Sorted by descending insertTime. The two queries below return the same rows sorted by name
     * and by developer name.
     */
    @Query("SELECT * FROM dismissedapp ORDER BY insertTime DESC")
    io.reactivex.Single<List<DismissedAppEntity>> getAllByInsertTime();

    @Query("SELECT * FROM dismissedapp ORDER BY name")
    io.reactivex.Single<List<DismissedAppEntity>> getAllByName();

    @Query("SELECT * FROM dismissedapp ORDER BY developerName")
    io.reactivex.Single<List<DismissedAppEntity>> getAllByDeveloper();

    /**
     * The Maybe completes empty when no row has that package name.
     */
    @Query("SELECT * FROM dismissedapp WHERE packageName =:packageName")
    io.reactivex.Maybe<DismissedAppEntity> getByPackageName(String packageName);

    /**
     * Returns only those of the given names that are present in the table. A name not in the table
     * is simply absent from the result.
     */
    @Query("SELECT packageName FROM dismissedapp WHERE packageName IN(:packageNamesToQuery)")
    io.reactivex.Single<List<String>> filterDismissedNames(List<String> packageNamesToQuery);

    @Insert
    io.reactivex.Completable insert(DismissedAppEntity dismissedAppEntity);

    @Insert
    io.reactivex.Completable insertAll(List<? extends DismissedAppEntity> entries);

    @Query("DELETE FROM dismissedapp WHERE id = :id")
    io.reactivex.Completable deleteById(int id);

    @Query("DELETE FROM dismissedapp WHERE packageName IN (:packageNames)")
    io.reactivex.Completable deleteByPackageNames(List packageNames);
}
