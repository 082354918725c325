/*
 * Declares Room access to watchlist notifications: the newest rows ordered by id rather than
 * insertTime, plain inserts, and deletes by package name or of the whole table.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Completable;
import app.cache.db.WatchListNotificationEntity;
import io.reactivex.Single;

@Dao
public interface WatchlistDao {

    @Query("SELECT * FROM watchlistnotification order by id desc limit :limit")
    Single loadLatest();

    @Insert
    Completable insert(WatchListNotificationEntity entity);

    @Query("DELETE FROM watchlistnotification WHERE packageName = :packageName")
    Completable deleteByPackageName(String packageName);

    @Query("DELETE FROM watchlistnotification")
    Completable deleteAll();
}
