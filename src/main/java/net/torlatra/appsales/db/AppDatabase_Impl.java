/*
 * Concrete database class. Its open-helper callbacks drop, create and check the devblacklist and
 * featuredsalerating tables with raw SQL, and it hands out one lazily created DAO per table. The
 * callback object is combined with the configuration into the value b returns. The column lists
 * checked in e must stay in step with the CREATE TABLE statements, or opening the database throws.
 */
package net.torlatra.appsales.db;

import android.arch.b.b.h;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a threaded reader outside the lock sees a DAO that was published inside the
   * lock in its getter.
   */
  private volatile DevBlacklistDao devBlacklistDao;

  private volatile FeaturedSaleRatingDao featuredSaleRatingDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    final h _openHelper = new h(configuration, new h.a_2(2) {
      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // IF EXISTS keeps this from failing on a file that lacks one of the two tables.
        _db.c("DROP TABLE IF EXISTS `devblacklist`");
        _db.c("DROP TABLE IF EXISTS `featuredsalerating`");
      }

      @Override
      public void b(android.arch.b.a.b_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `devblacklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `devName` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS `featuredsalerating` (`ratingKey` TEXT NOT NULL, `rating` INTEGER NOT NULL, PRIMARY KEY(`ratingKey`))");
        // Besides the two data tables, a one-row table keyed by id 42 holds the identity string.
        // INSERT OR REPLACE overwrites that row rather than adding a second one, and the string is
        // the same as the first one passed to the h constructor below.
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ea1b67500fcfb4f44371c5d267e1a885\")");
      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // The open database is stored in the inherited field a first. Then a(_db) runs, and then
        // each entry of c, when c is set, receives it through b.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.c.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.c.get(_i).a(_db);
          }
        }
      }

      @Override
      @SuppressWarnings("unchecked")
      protected void e(android.arch.b.a.b_2 _db) {
        // The values given for each column mirror the CREATE TABLE above: id is INTEGER, NOT NULL
        // and the primary key, while devName is TEXT and may be null. Changing a table means
        // updating both places, or the equality check below throws.
        final HashMap<String, android.arch.b.b.b.b_2.a_2> _columnsDevblacklist = new HashMap<String, android.arch.b.b.b.b_2.a_2>(2);
        _columnsDevblacklist.put("id", new android.arch.b.b.b.b_2.a_2("id", "INTEGER", true, 1));
        _columnsDevblacklist.put("devName", new android.arch.b.b.b.b_2.a_2("devName", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.b_2.b_3> _foreignKeysDevblacklist = new HashSet<android.arch.b.b.b.b_2.b_3>(0);
        final HashSet<android.arch.b.b.b.b_2.d> _indicesDevblacklist = new HashSet<android.arch.b.b.b.b_2.d>(0);
        final android.arch.b.b.b.b_2 _infoDevblacklist = new android.arch.b.b.b.b_2("devblacklist", _columnsDevblacklist, _foreignKeysDevblacklist, _indicesDevblacklist);
        // Reads the table as it exists in the opened file and compares it with the expected
        // description. Any difference aborts with an IllegalStateException that prints both.
        final android.arch.b.b.b.b_2 _existingDevblacklist = android.arch.b.b.b.b_2.a(_db, "devblacklist");
        if (! _infoDevblacklist.equals(_existingDevblacklist)) {
          throw new IllegalStateException("Migration didn't properly handle devblacklist(net.torlatra.appsales.db.entities.DeveloperBlacklistEntity).\n"
                  + " Expected:\n" + _infoDevblacklist + "\n"
                  + " Found:\n" + _existingDevblacklist);
        }
        final HashMap<String, android.arch.b.b.b.b_2.a_2> _columnsFeaturedsalerating = new HashMap<String, android.arch.b.b.b.b_2.a_2>(2);
        // ratingKey is the single primary-key column, matching PRIMARY KEY(`ratingKey`) both in b
        // and in MIGRATION_1_2.
        _columnsFeaturedsalerating.put("ratingKey", new android.arch.b.b.b.b_2.a_2("ratingKey", "TEXT", true, 1));
        _columnsFeaturedsalerating.put("rating", new android.arch.b.b.b.b_2.a_2("rating", "INTEGER", true, 0));
        final HashSet<android.arch.b.b.b.b_2.b_3> _foreignKeysFeaturedsalerating = new HashSet<android.arch.b.b.b.b_2.b_3>(0);
        final HashSet<android.arch.b.b.b.b_2.d> _indicesFeaturedsalerating = new HashSet<android.arch.b.b.b.b_2.d>(0);
        final android.arch.b.b.b.b_2 _infoFeaturedsalerating = new android.arch.b.b.b.b_2("featuredsalerating", _columnsFeaturedsalerating, _foreignKeysFeaturedsalerating, _indicesFeaturedsalerating);
        final android.arch.b.b.b.b_2 _existingFeaturedsalerating = android.arch.b.b.b.b_2.a(_db, "featuredsalerating");
        if (! _infoFeaturedsalerating.equals(_existingFeaturedsalerating)) {
          throw new IllegalStateException("Migration didn't properly handle featuredsalerating(net.torlatra.appsales.db.entities.FeaturedSaleRatingEntity).\n"
                  + " Expected:\n" + _infoFeaturedsalerating + "\n"
                  + " Found:\n" + _existingFeaturedsalerating);
        }
      }
    }, "ea1b67500fcfb4f44371c5d267e1a885", "bf195b3958f1efbd83eed76464e29d2f");
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
    final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.b.b.d c() {
    // Lists exactly the two tables created in b.
    return new android.arch.b.b.d(this, "devblacklist","featuredsalerating");
  }

  @Override
  public DevBlacklistDao getDevBlacklistDao() {
    // Double-checked creation: the unlocked read returns an existing DAO cheaply. The second check
    // inside the lock on this makes sure only one DevBlacklistDaoImpl is made per database object,
    // even when threads race.
    if (devBlacklistDao != null) {
      return devBlacklistDao;
    } else {
      synchronized(this) {
        if(devBlacklistDao == null) {
          devBlacklistDao = new DevBlacklistDaoImpl(this);
        }
        return devBlacklistDao;
      }
    }
  }

  @Override
  public FeaturedSaleRatingDao getFeaturedSaleRatingDao() {
    if (featuredSaleRatingDao != null) {
      return featuredSaleRatingDao;
    } else {
      synchronized(this) {
        if(featuredSaleRatingDao == null) {
          featuredSaleRatingDao = new FeaturedSaleRatingDaoImpl(this);
        }
        return featuredSaleRatingDao;
      }
    }
  }
}
