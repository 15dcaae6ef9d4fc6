/*
 * Stateless singleton DatabaseHelper callback whose onCreate hands database setup to
 * DatabaseHelper.onCreateDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseCreateCallback implements DatabaseHelper.Callback {

    private static final DatabaseCreateCallback INSTANCE = new DatabaseCreateCallback();

    public static DatabaseHelper.Callback getInstance() {
        return INSTANCE;
    }

    private DatabaseCreateCallback() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper.onCreateDatabase(db);
    }
}
