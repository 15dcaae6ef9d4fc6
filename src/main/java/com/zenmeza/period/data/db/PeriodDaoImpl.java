/*
 * Implements RangeDao over Room for the Period table, where each date range is a row id plus start
 * and end dates stored as longs through DbConverters. Writes go through a prepared insertion
 * adapter, a deletion adapter and a shared delete-all statement. Each write runs inside a database
 * transaction that commits only when the whole operation succeeds. Reads map cursor rows back into
 * DateRange objects, ordered by start date.
 */
package com.zenmeza.period.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodDaoImpl
implements RangeDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DateRange> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<DateRange> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public PeriodDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds row id, start and end to the three placeholders in column order. A row id of 0
        // becomes NULL through nullif, so SQLite assigns a new id; a nonzero id replaces any
        // existing row with that id.
        this.insertionAdapter = new EntityInsertionAdapter<DateRange>(database){

            @Override
            public void bind(SupportSQLiteStatement stmt, DateRange value) {
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, DbConverters.toEpochMillis(value.getStart()));
                stmt.bindLong(3, DbConverters.toEpochMillis(value.getEnd()));
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Period`(`_id`,`start_date`,`end_date`) VALUES (nullif(?, 0),?,?)";
            }
        };
        // Matches rows by _id alone, so the start and end of the range passed in play no part in
        // the delete.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DateRange>(database){

            @Override
            public void bind(SupportSQLiteStatement stmt, DateRange value) {
                stmt.bindLong(1, value.getRowId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Period` WHERE `_id` = ?";
            }
        };
        new SharedSQLiteStatement(database){

            @Override
            public String createQuery() {
                return "DELETE FROM Period WHERE _id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database){

            @Override
            public String createQuery() {
                return "DELETE FROM Period";
            }
        };
    }

    // Returns the row ids in the same order as the input list. endTransaction in the finally block runs even if
    // an insert throws, and setTransactionSuccessful is reached only when every insert succeeded.
    @Override
    public long[] insertAll(List<DateRange> ranges) {
        this.database.beginTransaction();
        try {
            long[] array = this.insertionAdapter.insertAndReturnIdsArray(ranges);
            this.database.setTransactionSuccessful();
            return array;
        }
        finally {
            this.database.endTransaction();
        }
    }

    // Runs RangeDao's default replaceAll body inside one transaction, so its steps commit
    // together, or none take effect if any of them throws.
    @Override
    public void replaceAll(List<DateRange> ranges) {
        this.database.beginTransaction();
        try {
            RangeDao.DefaultImpls.replaceAll(this, ranges);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    // Deletes each range by id within one transaction; a range with no matching row affects zero
    // rows and raises no error.
    @Override
    public void delete(List<DateRange> ranges) {
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handleMultiple(ranges);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    // Returns the row id of the inserted or replaced row; for a range whose id is 0 this is the
    // newly assigned id.
    @Override
    public long insert(DateRange range) {
        this.database.beginTransaction();
        try {
            long l = this.insertionAdapter.insertAndReturnId(range);
            this.database.setTransactionSuccessful();
            long l2 = l;
            return l2;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<DateRange> getAll() {
        // The query has no bind arguments, hence 0. Column indexes are looked up by name once
        // before the loop, and getColumnIndexOrThrow fails immediately if a column is absent.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Period ORDER BY start_date", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
            int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end_date");
            // Presized to the row count; an empty table yields an empty list rather than null.
            ArrayList<DateRange> _result = new ArrayList<DateRange>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DateRange _item = new DateRange();
                _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
                _item.setStart(DbConverters.toLocalDate2(_cursor.getLong(_cursorIndexOfStart)));
                _item.setEnd(DbConverters.toLocalDate2(_cursor.getLong(_cursorIndexOfEnd)));
                _result.add(_item);
            }
            ArrayList<DateRange> arrayList = _result;
            return arrayList;
        }
        finally {
            // Closing the cursor and releasing the query in finally returns the pooled query
            // object even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before beginTransaction and handed back in the finally block, so a
        // failed delete still returns it.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes every Period row; the Record table is not touched.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }
}
