/*
 * Room-style data access for the Record table, storing PeriodRecord rows with a date, a
 * JSON-encoded records column and a need_sync flag. The constructor prepares an insert adapter and
 * two shared statements that the write methods reuse, and every write runs inside its own
 * transaction. The three read methods map cursor rows back into PeriodRecord objects in the same
 * way. Dates and record lists pass through DbConverters in both directions, so changing one
 * conversion without its counterpart makes stored rows stop matching queries. Unsynced rows are
 * found through need_sync, and one method resets that flag across the table.
 */
package com.zenmeza.period.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import java.time.LocalDate;

public final class RecordDaoImpl implements RecordDao {
  /**
   * Every statement and cursor in this class runs against this database, and the transaction
   * begin/end calls are made on it directly.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; it compiles the INSERT once and binds each PeriodRecord into
   * it.
   */
  private final EntityInsertionAdapter<PeriodRecord> __insertionAdapterOfPeriodRecord;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllSynced;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public RecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPeriodRecord = new EntityInsertionAdapter<PeriodRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a record id of 0 into NULL, so an unsaved record is not stored under
        // a literal key of 0. OR REPLACE makes a record whose id already exists overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `Record`(`_id`,`date`,`records`,`need_sync`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeriodRecord value) {
        stmt.bindLong(1, value.getRecordId());
        // The date is stored as the long from DbConverters.toEpochMillis. getByDate binds the same
        // kind of value, and ORDER BY date sorts on it numerically.
        final long _tmp = DbConverters.toEpochMillis(value.getDate());
        stmt.bindLong(2, _tmp);
        final String _tmp_1 = DbConverters.toJson(value.getRecords());
        // A null JSON result is bound as SQL NULL, because bindString does not accept null.
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as "not zero".
        final int _tmp_2 = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
      }
    };
    new EntityDeletionOrUpdateAdapter<PeriodRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Record` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeriodRecord value) {
        stmt.bindLong(1, value.getRecordId());
      }
    };
    new EntityDeletionOrUpdateAdapter<PeriodRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Record` SET `_id` = ?,`date` = ?,`records` = ?,`need_sync` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeriodRecord value) {
        stmt.bindLong(1, value.getRecordId());
        final long _tmp = DbConverters.toEpochMillis(value.getDate());
        stmt.bindLong(2, _tmp);
        final String _tmp_1 = DbConverters.toJson(value.getRecords());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final int _tmp_2 = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.getRecordId());
      }
    };
    // A reusable compiled statement: acquire and release around each use let repeated calls share
    // one prepared statement. The WHERE clause skips rows already at 0, so only flagged rows are
    // rewritten.
    this.__preparedStmtOfMarkAllSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Record SET need_sync = 0 WHERE need_sync != 0";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so lowercase record targets the same Record
        // table.
        final String _query = "DELETE FROM record";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(final PeriodRecord... records) {
    // All records go into one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      // Returns one row id per record, in argument order.
      long[] _result = __insertionAdapterOfPeriodRecord.insertAndReturnIdsArray(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PeriodRecord> getAll() {
    // Dates sort as their epoch-millis longs, so the list runs oldest first.
    final String _sql = "SELECT * FROM Record ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, and getColumnIndexOrThrow
      // fails at once if the result lacks a column.
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfRecords = _cursor.getColumnIndexOrThrow("records");
      final int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("need_sync");
      // Sizing the list to the row count avoids regrowth. An empty table yields an empty list,
      // never null.
      final List<PeriodRecord> _result = new ArrayList<PeriodRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PeriodRecord _item;
        _item = new PeriodRecord();
        final long _tmpRecordId;
        _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final LocalDate _tmpDate = DbConverters.toLocalDate2(_cursor.getLong(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        final String _tmpRecords;
        _tmpRecords = _cursor.getString(_cursorIndexOfRecords);
        _item.setRecords(DbConverters.parseFeedValues(_tmpRecords));
        final boolean _tmpNeedSync;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSync);
        _tmpNeedSync = _tmp_1 != 0;
        _item.setNeedSync(_tmpNeedSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // a converter throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the mark-all-synced statement: rows keep their data and only need_sync goes back to 0.
   * deleteAll is the method that removes rows.
   */
  @Override
  public void clear() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is returned even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllSynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllSynced.release(_stmt);
    }
  }

  @Override
  public List<PeriodRecord> getUnsynced() {
    // Any nonzero need_sync counts as unsynced, which matches the != 0 test used when the flag is
    // read back.
    final String _sql = "SELECT * FROM Record WHERE need_sync != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfRecords = _cursor.getColumnIndexOrThrow("records");
      final int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("need_sync");
      final List<PeriodRecord> _result = new ArrayList<PeriodRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PeriodRecord _item;
        _item = new PeriodRecord();
        final long _tmpRecordId;
        _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final LocalDate _tmpDate = DbConverters.toLocalDate2(_cursor.getLong(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        final String _tmpRecords;
        _tmpRecords = _cursor.getString(_cursorIndexOfRecords);
        _item.setRecords(DbConverters.parseFeedValues(_tmpRecords));
        final boolean _tmpNeedSync;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSync);
        _tmpNeedSync = _tmp_1 != 0;
        _item.setNeedSync(_tmpNeedSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final PeriodRecord record) {
    // This is the single-record form of insertAll, also wrapped in a transaction so a failure
    // leaves the table untouched.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPeriodRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row, flagged or not; as in clear, the shared statement is released after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<PeriodRecord> getByDate(final LocalDate localDate) {
    final String _sql = "SELECT * FROM Record WHERE date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A row matches only when its stored long equals this value, so lookups depend on bind and
    // this line using the same conversion.
    final long _tmp = DbConverters.toEpochMillis(localDate);
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfRecords = _cursor.getColumnIndexOrThrow("records");
      final int _cursorIndexOfNeedSync = _cursor.getColumnIndexOrThrow("need_sync");
      // When no row has this date, the method returns an empty list.
      final List<PeriodRecord> _result = new ArrayList<PeriodRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PeriodRecord _item;
        _item = new PeriodRecord();
        final long _tmpRecordId;
        _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final LocalDate _tmpDate;
        _tmpDate = DbConverters.toLocalDate2(_cursor.getLong(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        final String _tmpRecords;
        _tmpRecords = _cursor.getString(_cursorIndexOfRecords);
        _item.setRecords(DbConverters.parseFeedValues(_tmpRecords));
        final boolean _tmpNeedSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfNeedSync);
        _tmpNeedSync = _tmp_2 != 0;
        _item.setNeedSync(_tmpNeedSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
