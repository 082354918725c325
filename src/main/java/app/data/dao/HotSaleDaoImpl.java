/*
 * Implements the hot sale DAO by wrapping callables in Room's RxJava sources; the callables share
 * this object's database, insert adapter and delete statement. SQL runs on subscription, not when
 * a method is called.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Completable;
import app.cache.db.HotSaleNotificationEntity;
import net.torlatra.appsales.data.db.AppDatabase;
import io.reactivex.Single;

public final class HotSaleDaoImpl implements HotSaleDao {

    public final RoomDatabase database;

    public final HotSaleInsertAdapter insertAdapter;

    public final HotSaleDeleteAllStatement deleteAllStatement;

    public HotSaleDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new HotSaleInsertAdapter(appDatabase);
        this.deleteAllStatement = new HotSaleDeleteAllStatement(appDatabase);
    }

    @Override
    public Single loadLatest() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM hotsalenotification order by insertTime desc limit ?", 1);
        // The limit is fixed at 20: with 25 rows stored, the result holds the 20 newest by
        // insertTime.
        acquire.bindLong(1, 20);
        return RxRoom.createSingle(new HotSaleQueryCallable(this, acquire));
    }

    @Override
    public Completable insert(final HotSaleNotificationEntity entity) {
        // Each subscription runs the insert again, so subscribing twice writes twice.
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new HotSaleInsertCallable(this, entity));
    }

    @Override
    public Completable deleteAll() {
        return new io.reactivex.internal.operators.completable.CompletableFromCallable(new HotSaleDeleteAllCallable(this));
    }
}
