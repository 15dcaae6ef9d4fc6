/*
 * Captures an SQL string and, when applied to a SQLiteDatabase, passes both to hg.access$3500 and
 * returns its result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class SqlDatabaseCallback implements hg.b {
    private final String sql;

    private SqlDatabaseCallback(String sql) {
        this.sql = sql;
    }

    public static hg.b create(String sql) {
        return new SqlDatabaseCallback(sql);
    }

    @Override
    public Object apply(Object input) {
        return hg.access$3500(this.sql, (SQLiteDatabase) input);
    }
}
