/*
 * Declares Room access to developer blacklist rows, where every query filters by filterType so
 * that each filter keeps its own list of developer names; results come back as RxJava Single,
 * Maybe or Completable.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Completable;
import app.cache.db.DeveloperBlacklistEntity;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DevBlacklistDao {

    @Query("SELECT * FROM devblacklist WHERE filterType =:filterType ORDER BY devName")
    Single<List<DeveloperBlacklistEntity>> loadAllByFilter(int filterType);

    @Query("SELECT devName FROM devblacklist WHERE filterType =:filterType ORDER BY devName")
    Single<List<String>> loadDevNames(int filterType);

    @Query("SELECT count(*) FROM devblacklist WHERE filterType =:filterType")
    Single<Integer> countByFilter(int filterType);

    /**
     * Room binds parameters by name, so the argument order can differ from the order in the SQL;
     * the Maybe completes empty when no row matches.
     */
    @Query("SELECT * FROM devblacklist WHERE devName=:developerName AND filterType =:filterType")
    io.reactivex.Maybe findByDevName(int filterType, String developerName);

    @Insert
    Completable insertAll(ArrayList apps);

    @Insert
    Completable insert(DeveloperBlacklistEntity app);

    @Query("DELETE FROM devblacklist WHERE id IN(:itemIds) AND filterType =:filterType")
    Completable deleteByIds(List itemIds, int filterType);

    @Query("DELETE FROM devblacklist WHERE devName =:developerName AND filterType =:filterType")
    Completable deleteByDevName(int filterType, String developerName);

    @Query("DELETE FROM devblacklist WHERE filterType =:filterType")
    Completable deleteByFilter(int filterType);
}
