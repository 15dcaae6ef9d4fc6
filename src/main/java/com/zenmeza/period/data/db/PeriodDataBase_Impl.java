/*
 * Room database implementation holding two tables, Period and Record, at schema version 5. It
 * lazily creates one DAO per table and clears both tables in a single transaction. It registers
 * both tables with the invalidation tracker. It also builds the SQLite open helper, whose delegate
 * creates the schema on first open, runs registered callbacks on create and open, and checks after
 * a migration that both tables have the expected columns and indexes.
 */
package com.zenmeza.period.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class PeriodDataBase_Impl
extends PeriodDataBase {
    /**
     * Volatile so the unlocked read in each getter sees a DAO that another thread has fully
     * constructed.
     */
    private volatile RangeDao periodDao;
    private volatile RecordDao recordDao;

    @Override
    public RangeDao getRangeDao() {
        // Double-checked locking: the unlocked check skips the monitor once a DAO exists, and the
        // second check under the lock stops two threads that both saw null from creating two
        // instances.
        if (this.periodDao != null) {
            return this.periodDao;
        }
        PeriodDataBase_Impl periodDataBase_Impl = this;
        synchronized (periodDataBase_Impl) {
            if (this.periodDao == null) {
                this.periodDao = new PeriodDaoImpl(this);
            }
            return this.periodDao;
        }
    }

    @Override
    public RecordDao getRecordDao() {
        // Same pattern as getRangeDao, locking on the same database object.
        if (this.recordDao != null) {
            return this.recordDao;
        }
        PeriodDataBase_Impl periodDataBase_Impl = this;
        synchronized (periodDataBase_Impl) {
            if (this.recordDao == null) {
                this.recordDao = new RecordDaoImpl(this);
            }
            return this.recordDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread. Both deletes share one transaction, so either
        // both tables end up empty or, on failure, neither is changed.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Period`");
            _db.execSQL("DELETE FROM `Record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both table names must be listed here for changes to them to reach the tracker's
        // observers.
        return new InvalidationTracker(this, new String[]{"Period", "Record"});
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 5. The first hash string after the delegate is the same value
        // createAllTables writes into room_master_table, and the two must stay identical.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5){

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Creates Period and Record. This schema must match the expected column and index
                // sets checked in validateMigration below, or opening throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Period` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Record` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `records` TEXT, `need_sync` INTEGER NOT NULL)");
                // The unique index allows at most one Record row per date; SQLite treats NULL
                // values as distinct, so several rows may still have no date.
                _db.execSQL("CREATE UNIQUE INDEX `index_Record_date` ON `Record` (`date`)");
                // INSERT OR REPLACE on a fixed id keeps a single identity row even if this
                // statement runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"73194b6f94447b5221ad6adab1e40264\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only Period and Record; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `Period`");
                _db.execSQL("DROP TABLE IF EXISTS `Record`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were registered; otherwise callbacks
                // run in list order.
                if (PeriodDataBase_Impl.this.mCallbacks != null) {
                    int _size = PeriodDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PeriodDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the tracker is initialized before user callbacks run, so a
                // callback that queries sees a ready database with tracked tables.
                PeriodDataBase_Impl.this.mDatabase = _db;
                PeriodDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (PeriodDataBase_Impl.this.mCallbacks != null) {
                    int _size = PeriodDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PeriodDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected Period layout: three non-null INTEGER columns with _id at primary-key
                // position 1, and no foreign keys or indexes. TableInfo.equals compares this
                // layout with what is read from the file, so any difference in columns, types,
                // nullability or indexes throws.
                HashMap<String, TableInfo.Column> _columnsPeriod = new HashMap<String, TableInfo.Column>(3);
                _columnsPeriod.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsPeriod.put("start_date", new TableInfo.Column("start_date", "INTEGER", true, 0));
                _columnsPeriod.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysPeriod = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesPeriod = new HashSet<TableInfo.Index>(0);
                TableInfo _infoPeriod = new TableInfo("Period", _columnsPeriod, _foreignKeysPeriod, _indicesPeriod);
                TableInfo _existingPeriod = TableInfo.read(_db, "Period");
                if (!_infoPeriod.equals(_existingPeriod)) {
                    throw new IllegalStateException("Migration didn't properly handle Period(com.zenmeza.period.data.db.Period).\n Expected:\n" + _infoPeriod + "\n Found:\n" + _existingPeriod);
                }
                // Record expects nullable date and records, a non-null need_sync, and the unique
                // date index. The index is part of the comparison, so a migration that drops or
                // renames it fails the open.
                HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(4);
                _columnsRecord.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsRecord.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
                _columnsRecord.put("records", new TableInfo.Column("records", "TEXT", false, 0));
                _columnsRecord.put("need_sync", new TableInfo.Column("need_sync", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(1);
                _indicesRecord.add(new TableInfo.Index("index_Record_date", true, Arrays.asList("date")));
                TableInfo _infoRecord = new TableInfo("Record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
                TableInfo _existingRecord = TableInfo.read(_db, "Record");
                if (!_infoRecord.equals(_existingRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle Record(com.zenmeza.period.data.db.Record).\n Expected:\n" + _infoRecord + "\n Found:\n" + _existingRecord);
                }
            }
        }, "73194b6f94447b5221ad6adab1e40264", "9bfb41480ab46a3abce78e0c30603141");
        // Wraps the delegate in an open-helper configuration that uses the context and database
        // name from Room's configuration, then lets the configured factory create the helper.
        SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }
}
