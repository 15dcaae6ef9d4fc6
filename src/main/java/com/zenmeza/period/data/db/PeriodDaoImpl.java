package com.zenmeza.period.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import unnamed.m7;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodDaoImpl
implements RangeDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DateRange> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<DateRange> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public PeriodDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds in column order _id, start_date, end_date; dates are stored as epoch milliseconds.
        this.insertionAdapter = new EntityInsertionAdapter<DateRange>(database){

            @Override
            public void ʻ(m7 stmt, DateRange value) {
                stmt.ʻ(1, value.getRowId());
                stmt.ʻ(2, DbConverters.toEpochMillis(value.getStart()));
                stmt.ʻ(3, DbConverters.toEpochMillis(value.getEnd()));
            }

            @Override
            public String ʽ() {
                // nullif turns a row id of 0 into NULL, so AUTOINCREMENT assigns a new id. A range
                // with id 0 is inserted as a new row, while one with id 7 replaces row 7.
                return "INSERT OR REPLACE INTO `Period`(`_id`,`start_date`,`end_date`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DateRange>(database){

            @Override
            public void ʻ(m7 stmt, DateRange value) {
                // Deletion matches on _id only; start and end dates are ignored.
                stmt.ʻ(1, value.getRowId());
            }

            @Override
            public String ʽ() {
                return "DELETE FROM `Period` WHERE `_id` = ?";
            }
        };
        new SharedSQLiteStatement(database){

            @Override
            public String ʽ() {
                return "DELETE FROM Period WHERE _id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database){

            @Override
            public String ʽ() {
                return "DELETE FROM Period";
            }
        };
    }

    // Returns the row ids in the same order as the input list. ʿ in the finally block runs even if
    // an insert throws, and ˎ is reached only when every insert succeeded.
    @Override
    public long[] insertAll(List<DateRange> ranges) {
        this.database.ʽ();
        try {
            long[] array = this.insertionAdapter.ʻ(ranges);
            this.database.ˎ();
            return array;
        }
        finally {
            this.database.ʿ();
        }
    }

    @Override
    public void replaceAll(List<DateRange> ranges) {
        this.database.ʽ();
        try {
            this.deletionAdapter.ʻ(ranges);
            this.database.ˎ();
        }
        finally {
            this.database.ʿ();
        }
    }

    // Returns the row id of the inserted or replaced row.
    @Override
    public long insert(DateRange range) {
        this.database.ʽ();
        try {
            long l = this.insertionAdapter.ʼ(range);
            this.database.ˎ();
            long l2 = l;
            return l2;
        }
        finally {
            this.database.ʿ();
        }
    }

    @Override
    public List<DateRange> getAll() {
        // Ordered by start_date ascending, which is the order callers get back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.ʼ("SELECT * FROM Period ORDER BY start_date", 0);
        Cursor _cursor = this.database.ʻ(_statement);
        try {
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
            int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end_date");
            // The list is presized to the cursor count; an empty table yields an empty list, never
            // null.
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
            // The cursor and the query are released even if a column lookup throws.
            _cursor.close();
            _statement.ʼ();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before ʽ and handed back in the finally block, so a
        // failed delete still returns it.
        m7 _stmt = this.deleteAllStatement.ʻ();
        this.database.ʽ();
        try {
            _stmt.ﹶ();
            this.database.ˎ();
        }
        finally {
            this.database.ʿ();
            this.deleteAllStatement.ʻ(_stmt);
        }
    }
}
