/*
 * Implements the category sale DAO by passing Room's RxJava helpers callables that hold this
 * object and use its database, insert adapter and shared delete statement. Calling a method runs
 * no SQL; each callable runs when the returned Single or Completable is subscribed.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Completable;
import app.cache.db.CategorySaleNotificationEntity;
import net.torlatra.appsales.data.db.AppDatabase;
import io.reactivex.Single;

public final class CategorySaleDaoImpl implements CategorySaleDao {

    public final RoomDatabase database;
    public final CategorySaleInsertAdapter insertAdapter;
    public final CategorySaleDeleteAllStatement deleteAllStatement;

    public CategorySaleDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new CategorySaleInsertAdapter(appDatabase);
        this.deleteAllStatement = new CategorySaleDeleteAllStatement(appDatabase);
    }

    @Override
    public Single loadLatest() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM categorysalenotification order by insertTime desc limit ?", 1);
        // The limit is fixed at 20, so with 30 stored rows the result holds the 20 with the
        // largest insertTime.
        acquire.bindLong(1, 20);
        return RxRoom.createSingle(new CategorySaleQueryCallable(this, acquire));
    }

    @Override
    public Completable insert(final CategorySaleNotificationEntity entity) {
        // Each subscription calls the callable again, so subscribing twice inserts twice.
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new CategorySaleInsertCallable(this, entity));
    }

    @Override
    public Completable deleteAll() {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new CategorySaleDeleteAllCallable(this));
    }
}
