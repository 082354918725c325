/*
 * Function1 callback that runs one write on a SQLiteConnection. It prepares the stored SQL, binds
 * each number in args to parameters 1..n, binds value at index position + 1, steps once and closes
 * the statement.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BindAndStepStatement implements Function1 {
	public final String sql; public final List args; public final int position; public final int value ;
	public BindAndStepStatement(final List args, final int position, final int value, final String sql) {this.sql = sql; this.args = args; this.position = position; this.value = value;}
	@Override public final Object invoke(final Object obj) {
		bindAndStep((SQLiteConnection)obj, this.args, this.position, this.value, this.sql);
		return Unit.INSTANCE;
	}
	private static void bindAndStep(SQLiteConnection connection, List<? extends Number> args, final int position, final int value, String sql) {
		SQLiteStatement statement = connection.prepare(sql);
		try {
			Iterator<? extends Number> it = args.iterator();
			int i = 1;
			while (true) {
				if (!it.hasNext()) {
					break;
				}
				// intValue narrows each number to int before it is widened to long, so a Long
				// above Integer.MAX_VALUE wraps.
				statement.bindLong(i, it.next().intValue());
				i++;
			}
			// position is zero-based, so position 2 binds parameter 3. With two args that is the
			// slot just after the list; a smaller position overwrites an earlier binding.
			statement.bindLong(position + 1, value);
			statement.step();
		} finally {
			// The statement is closed even when binding or stepping throws.
			statement.close();
		}
	}
}
