package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import app.cache.db.DismissedAppEntity;

/**
 * Room generates the implementation, and each query is checked against the dismissedapp schema.
 */
@Dao
public interface DismissedAppDao {
    @Query("SELECT count(*) FROM dismissedapp")
    k3.p_2<Integer> count();

    /**
     * Newest entries come first.
     */
    @Query("SELECT * FROM dismissedapp ORDER BY insertTime DESC")
    k3.p_2<List<DismissedAppEntity>> getAllByInsertTime();

    @Query("SELECT * FROM dismissedapp ORDER BY name")
    k3.p_2<List<DismissedAppEntity>> getAllByName();

    @Query("SELECT * FROM dismissedapp ORDER BY developerName")
    k3.p_2<List<DismissedAppEntity>> getAllByDeveloper();

    /**
     * Only the first matching row is read, and no match yields null.
     */
    @Query("SELECT * FROM dismissedapp WHERE packageName =:packageName")
    u3.b_2 getByPackageName(String packageName);

    /**
     * Returns the subset of the given names already in dismissedapp. The list is expanded to one
     * placeholder per element.
     */
    @Query("SELECT packageName FROM dismissedapp WHERE packageName IN(:packageNamesToQuery)")
    k3.p_2<List<String>> filterDismissedNames(List<String> packageNamesToQuery);

    @Insert
    s3.d insert(DismissedAppEntity dismissedAppEntity);

    @Insert
    s3.d insertAll(List entries);

    @Query("DELETE FROM dismissedapp WHERE id = :id")
    s3.d deleteById(int id);

    @Query("DELETE FROM dismissedapp WHERE packageName IN (:packageNames)")
    s3.d deleteByPackageNames(List packageNames);
}
