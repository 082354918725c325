/*
 * One Function1 whose kind, fixed at construction, selects one of thirty behaviours. Most kinds
 * forward the argument to a navigation, fragment-navigator or kotlin.time helper and return that
 * result. Kinds 2 and 3 instead run SQL on the hotsalenotification table through the given
 * SQLiteConnection. Each branch casts the argument to the type it needs, so passing the wrong type
 * for the kind throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.AnimBuilder;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.Navigation;
import androidx.navigation.PopUpToBuilder;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.internal.NavControllerImpl;
import androidx.navigation.internal.NavGraphImpl;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt;

public final class DispatchFunction implements Function1 {
    /**
     * Values 0 to 28 select a case; any other value, including a negative one, falls to the
     * default View lookup.
     */
    public final int kind;

    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str;
        switch (this.kind) {
            case 0:
                return FragmentNavigator.g((CreationExtras) obj);
            case 1:
                return FragmentNavigator.k((Pair) obj);
            case 2:
                // Kind 2 deletes every row of hotsalenotification and returns Unit.
                SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
                sQLiteConnection.getClass();
                SQLiteStatement prepare = sQLiteConnection.prepare("DELETE FROM hotsalenotification");
                try {
                    // One step runs the DELETE, which yields no rows, so its result is not
                    // checked; the finally block closes the statement even if step throws.
                    prepare.step();
                    return Unit.INSTANCE;
                } finally {
                    prepare.close();
                }
            case 3:
                // Kind 3 returns up to the 20 newest notifications by insertTime, newest first, as
                // HotSaleNotificationEntity objects; an empty table gives an empty list.
                SQLiteConnection sQLiteConnection2 = (SQLiteConnection) obj;
                sQLiteConnection2.getClass();
                SQLiteStatement prepare2 = sQLiteConnection2.prepare("SELECT * FROM hotsalenotification order by insertTime desc limit ?");
                try {
                    // The limit placeholder is bound to a fixed 20 rather than taken from the
                    // argument.
                    prepare2.bindLong(1, 20L);
                    // Each column index is looked up by name once, before the loop, so a missing
                    // column throws before any row is read, and the column order of SELECT * does
                    // not matter.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "activeSaleId");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "insertTime");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "name");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "developerName");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "packageName");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "iconUrl");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "price");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "regularPrice");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "countryId");
                    ArrayList arrayList = new ArrayList();
                    while (prepare2.step()) {
                        long j = prepare2.getLong(columnIndexOrThrow);
                        long j2 = prepare2.getLong(columnIndexOrThrow2);
                        long j3 = prepare2.getLong(columnIndexOrThrow3);
                        String text = prepare2.getText(columnIndexOrThrow4);
                        String text2 = prepare2.getText(columnIndexOrThrow5);
                        String text3 = prepare2.getText(columnIndexOrThrow6);
                        // iconUrl is the only column tested for NULL; every other text column is
                        // read directly.
                        if (prepare2.isNull(columnIndexOrThrow7)) {
                            str = null;
                        } else {
                            str = prepare2.getText(columnIndexOrThrow7);
                        }
                        // Values go to the entity in column order: id, activeSaleId, insertTime,
                        // name, developerName, packageName, iconUrl, price, regularPrice,
                        // countryId.
                        arrayList.add(new HotSaleNotificationEntity(j, j2, j3, text, text2, text3, str, prepare2.getDouble(columnIndexOrThrow8), prepare2.getDouble(columnIndexOrThrow9), prepare2.getText(columnIndexOrThrow10)));
                    }
                    return arrayList;
                } finally {
                    // Closing happens even when a read throws, in which case the partly filled
                    // list is dropped with the exception.
                    prepare2.close();
                }
            // Kinds 4 to 9 each pass a Character to a different kotlin.time helper.
            case 4:
                return InstantKt.b((Character) obj);
            case 5:
                return InstantKt.e((Character) obj);
            case 6:
                return InstantKt.c((Character) obj);
            case 7:
                return InstantKt.a((Character) obj);
            case 8:
                return InstantKt.f((Character) obj);
            case 9:
                return InstantKt.d((Character) obj);
            case 10:
                // Kinds 10 to 28 forward to navigation library helpers, each with the argument
                // type its branch casts to.
                return NavBackStackEntry.b((CreationExtras) obj);
            case 11:
                return NavController.e((AnimBuilder) obj);
            case 12:
                return NavController.d((PopUpToBuilder) obj);
            case 13:
                return NavController.f((Context) obj);
            case 14:
                return NavControllerImpl.h((NavBackStackEntry) obj);
            case 15:
                return NavControllerImpl.a((NavOptionsBuilder) obj);
            case 16:
                return NavControllerImpl.f((NavDestination) obj);
            case 17:
                return NavControllerImpl.g((NavDestination) obj);
            case 18:
                return NavControllerImpl.e((NavDestination) obj);
            case 19:
                return NavControllerImpl.l((NavBackStackEntry) obj);
            case 20:
                return NavDeepLinkBuilder.b((Context) obj);
            case 21:
                return NavDeepLinkBuilder.a((Context) obj);
            case 22:
                return NavDestination.Companion.a((NavDestination) obj);
            case 23:
                return NavGraph.Companion.a((NavDestination) obj);
            case 24:
                return NavGraphBuilder.a((NavDestination) obj);
            case 25:
                return NavGraphImpl.b((NavDestination) obj);
            case 26:
                return NavOptionsBuilder.b((PopUpToBuilder) obj);
            case 27:
                return NavOptionsBuilder.c((PopUpToBuilder) obj);
            case 28:
                return NavOptionsBuilder.a((PopUpToBuilder) obj);
            default:
                // Reached for any kind outside 0 to 28; the argument must be a View.
                return Navigation.a((View) obj);
        }
    }
}
