/*
 * Declares Room access to the category sale notification table: the newest rows by insertTime,
 * inserts that replace on conflict, and clearing the table, each returned as a deferred RxJava
 * Single or Completable.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Completable;
import app.cache.db.CategorySaleNotificationEntity;
import io.reactivex.Single;

@Dao
public interface CategorySaleDao {

    @Query("SELECT * FROM categorysalenotification order by insertTime desc limit :limit")
    Single loadLatest();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(CategorySaleNotificationEntity entity);

    @Query("DELETE FROM categorysalenotification")
    Completable deleteAll();
}
