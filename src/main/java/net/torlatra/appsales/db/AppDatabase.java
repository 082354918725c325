/*
 * Keeps one shared database object for the app, stored in the file "db", with DAO getters for the
 * developer blacklist and featured sale ratings. getInstance creates it on first use under a class
 * lock and hands MIGRATION_1_2 to the creation chain, so a version 1 file gains the
 * featuredsalerating table.
 */
package net.torlatra.appsales.db;

import android.arch.b.b.f;
import android.content.Context;

public abstract class AppDatabase extends f {

    private static AppDatabase INSTANCE;

    public static AppDatabase getInstance(Context context) {

        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = android.arch.b.b.e.a(context, AppDatabase.class, "db")
                            .a(MIGRATION_1_2)
                            .a()
                            .b();
                }
            }
        }

        return INSTANCE;
    }

    public abstract DevBlacklistDao getDevBlacklistDao();
    public abstract FeaturedSaleRatingDao getFeaturedSaleRatingDao();

    // version 2 adds the featured sale rating table
    private static final android.arch.b.b.a.a_2 MIGRATION_1_2 = new android.arch.b.b.a.a_2(1, 2) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            // The columns, types and NOT NULL flags here are the same as in AppDatabase_Impl's
            // CREATE TABLE. Its schema check in e compares the table against those columns and
            // throws IllegalStateException on any difference.
            database.c("CREATE TABLE `featuredsalerating` (`ratingKey` TEXT NOT NULL, `rating` INTEGER NOT NULL, PRIMARY KEY(`ratingKey`))");
        }
    };
}
