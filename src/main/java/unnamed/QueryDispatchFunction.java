/*
 * Single Function1 whose behavior is chosen by the type code given at construction. Several codes
 * run Room SQLite statements on a passed connection: clearing the category sale notification
 * table, reading the newest category sale notifications, counting dismissed apps, and listing
 * dismissed apps in three orders. Other codes map an ActiveSale to its name, complete dismissed
 * app icon URLs, or only null-check the argument and return Unit. Each prepared statement is
 * closed in a finally block, and codes without a case return the argument unchanged.
 */
package unnamed;

import app.cache.db.CategorySaleNotificationEntity;
import app.watchlist.model.ActiveSale;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class QueryDispatchFunction implements Function1 {
    /**
     * Selects the branch in invoke. Only 4, 6 to 13 and 17 to 24 have their own cases, and every
     * other value falls to the default.
     */
    public final int type;

    public QueryDispatchFunction(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 4:
                ActiveSale activeSale = (ActiveSale) obj;
                // getClass is called only so that a null argument throws NullPointerException
                // before it is used. The same pattern recurs in each case below.
                activeSale.getClass();
                return activeSale.getName();
            // Codes 6 and 7 only cast and null-check the argument. A value of another type throws
            // ClassCastException.
            case 6:
                ((Boolean) obj).getClass();
                return Unit.INSTANCE;
            case 7:
                ((Integer) obj).getClass();
                return Unit.INSTANCE;
            case 8:
                SQLiteConnection connection = (SQLiteConnection) obj;
                connection.getClass();
                // Deletes every row. The statement is stepped once and is closed in finally even
                // if step throws.
                SQLiteStatement statement = connection.prepare("DELETE FROM categorysalenotification");
                try {
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            case 9:
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                connection2.getClass();
                SQLiteStatement statement2 = connection2.prepare("SELECT * FROM categorysalenotification order by insertTime desc limit ?");
                try {
                    // Binds the limit placeholder to 20, so at most the 20 rows with the latest
                    // insertTime are returned, newest first.
                    statement2.bindLong(1, 20);
                    // Column indices are looked up by name once, before the loop.
                    // getColumnIndexOrThrow fails when a column is missing, so a schema mismatch
                    // surfaces here rather than as misread data.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "activeSaleId");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "insertTime");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "name");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "developerName");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "packageName");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "iconUrl");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "price");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "regularPrice");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "countryId");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement2, "categoryId");
                    ArrayList arrayList = new ArrayList<>();
                    while (statement2.step()) {
                        // iconUrl is the only column read as nullable, and categoryId is read as a
                        // long and narrowed to int.
                        arrayList.add(new CategorySaleNotificationEntity(statement2.getLong(columnIndexOrThrow), statement2.getLong(columnIndexOrThrow2), statement2.getLong(columnIndexOrThrow3), statement2.getText(columnIndexOrThrow4), statement2.getText(columnIndexOrThrow5), statement2.getText(columnIndexOrThrow6), statement2.isNull(columnIndexOrThrow7) ? null : statement2.getText(columnIndexOrThrow7), statement2.getDouble(columnIndexOrThrow8), statement2.getDouble(columnIndexOrThrow9), statement2.getText(columnIndexOrThrow10), (int) statement2.getLong(columnIndexOrThrow11)));
                    }
                    return arrayList;
                } finally {
                    statement2.close();
                }
            // Codes 10 to 13 accept any non-null argument and return Unit.
            case 10:
                obj.getClass();
                return Unit.INSTANCE;
            case 11:
                obj.getClass();
                return Unit.INSTANCE;
            case 12:
                obj.getClass();
                return Unit.INSTANCE;
            case 13:
                obj.getClass();
                return Unit.INSTANCE;
            case 17:
                List renreNia = (List) obj;
                renreNia.getClass();
                // Updates the entities in place and returns the same list instance, not a new one.
                Iterator iterator = renreNia.iterator();
                while (iterator.hasNext()) {
                    DismissedAppEntity dismissedAppEntity = (DismissedAppEntity) iterator.next();
                    String iconUrl = dismissedAppEntity.getIconUrl();
                    // Relative icon paths are prefixed with the image host.
                    if (!(iconUrl == null || iconUrl.trim().isEmpty() || iconUrl.startsWith("http"))) {
                        // For example, an iconUrl of "abc" becomes the host URL followed by "abc".
                        // Null, blank or http-prefixed values, including https ones, are set back
                        // unchanged.
                        iconUrl = "https://lh3.googleusercontent.com/".concat(iconUrl);
                    }
                    dismissedAppEntity.setIconUrl(iconUrl);
                }
                return renreNia;
            case 18:
                SQLiteConnection connection3 = (SQLiteConnection) obj;
                connection3.getClass();
                SQLiteStatement statement3 = connection3.prepare("SELECT count(*) FROM dismissedapp");
                try {
                    // Returns null when the query yields no row or a null count. Otherwise it
                    // returns the long count narrowed to an Integer.
                    return statement3.step() && !statement3.isNull(0) ? Integer.valueOf((int) statement3.getLong(0)) : null;
                } finally {
                    statement3.close();
                }
            case 19:
                SQLiteConnection connection4 = (SQLiteConnection) obj;
                connection4.getClass();
                // The reads below use positions 0 to 5, which follow the order of the aliased
                // select list.
                SQLiteStatement statement4 = connection4.prepare("SELECT `dismissedapp`.`id` AS `id`, `dismissedapp`.`packageName` AS `packageName`, `dismissedapp`.`name` AS `name`, `dismissedapp`.`developerName` AS `developerName`, `dismissedapp`.`iconUrl` AS `iconUrl`, `dismissedapp`.`insertTime` AS `insertTime` FROM dismissedapp ORDER BY name");
                try {
                    ArrayList arrayList2 = new ArrayList<>();
                    while (statement4.step()) {
                        // id is narrowed to int and iconUrl at position 4 may be null, while
                        // insertTime stays a long.
                        arrayList2.add(new DismissedAppEntity((int) statement4.getLong(0), statement4.getText(1), statement4.getText(2), statement4.getText(3), statement4.isNull(4) ? null : statement4.getText(4), statement4.getLong(5)));
                    }
                    return arrayList2;
                } finally {
                    statement4.close();
                }
            case 20:
                SQLiteConnection connection5 = (SQLiteConnection) obj;
                connection5.getClass();
                // Same columns and row mapping as code 19, but ordered by insertTime descending
                // instead of by name.
                SQLiteStatement statement5 = connection5.prepare("SELECT `dismissedapp`.`id` AS `id`, `dismissedapp`.`packageName` AS `packageName`, `dismissedapp`.`name` AS `name`, `dismissedapp`.`developerName` AS `developerName`, `dismissedapp`.`iconUrl` AS `iconUrl`, `dismissedapp`.`insertTime` AS `insertTime` FROM dismissedapp ORDER BY insertTime DESC");
                try {
                    ArrayList arrayList3 = new ArrayList<>();
                    while (statement5.step()) {
                        arrayList3.add(new DismissedAppEntity((int) statement5.getLong(0), statement5.getText(1), statement5.getText(2), statement5.getText(3), statement5.isNull(4) ? null : statement5.getText(4), statement5.getLong(5)));
                    }
                    return arrayList3;
                } finally {
                    statement5.close();
                }
            case 21:
                SQLiteConnection connection6 = (SQLiteConnection) obj;
                connection6.getClass();
                // Same columns and row mapping as code 19, but ordered by developerName.
                SQLiteStatement statement6 = connection6.prepare("SELECT `dismissedapp`.`id` AS `id`, `dismissedapp`.`packageName` AS `packageName`, `dismissedapp`.`name` AS `name`, `dismissedapp`.`developerName` AS `developerName`, `dismissedapp`.`iconUrl` AS `iconUrl`, `dismissedapp`.`insertTime` AS `insertTime` FROM dismissedapp ORDER BY developerName");
                try {
                    ArrayList arrayList4 = new ArrayList<>();
                    while (statement6.step()) {
                        arrayList4.add(new DismissedAppEntity((int) statement6.getLong(0), statement6.getText(1), statement6.getText(2), statement6.getText(3), statement6.isNull(4) ? null : statement6.getText(4), statement6.getLong(5)));
                    }
                    return arrayList4;
                } finally {
                    statement6.close();
                }
            // Codes 22 to 24 only cast the argument to DismissedAppEntity and null-check it.
            case 22:
                ((DismissedAppEntity) obj).getClass();
                return Unit.INSTANCE;
            case 23:
                ((DismissedAppEntity) obj).getClass();
                return Unit.INSTANCE;
            case 24:
                ((DismissedAppEntity) obj).getClass();
                return Unit.INSTANCE;
            default:
                // Codes without a case, such as 0 to 3, 5 and 14 to 16, pass the argument through
                // unchanged.
                return obj;
        }
    }
}
