package com.zenmeza.period.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.g7;
import unnamed.i7;
import unnamed.j7;

public final class PeriodDataBase_Impl
extends PeriodDataBase {
    /**
     * Volatile lets the unlocked fast path see a fully published DAO; the lock below ensures only
     * one is created.
     */
    private volatile RangeDao periodDao;
    private volatile RecordDao recordDao;

    @Override
    public RangeDao getRangeDao() {
        // Double-checked: the field is read again under the lock because another thread may have
        // created it in between.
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
    protected InvalidationTracker ʾ() {
        // Lists every table whose changes must notify observers; a new table must be added here
        // too.
        return new InvalidationTracker(this, new String[]{"Period", "Record"});
    }

    @Override
    protected j7 ʻ(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5){

            @Override
            public void ʻ(i7 _db) {
                // Creates Period and Record. This schema must match the expected column and index
                // sets checked in ˈ below, or opening throws.
                _db.ʼ("CREATE TABLE IF NOT EXISTS `Period` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL)");
                _db.ʼ("CREATE TABLE IF NOT EXISTS `Record` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `records` TEXT, `need_sync` INTEGER NOT NULL)");
                // Unique on date, so two Record rows cannot share a date. Rows with a NULL date
                // are not blocked by it, since SQLite treats NULLs as distinct in unique indexes.
                _db.ʼ("CREATE UNIQUE INDEX `index_Record_date` ON `Record` (`date`)");
                _db.ʼ("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.ʼ("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"73194b6f94447b5221ad6adab1e40264\")");
            }

            @Override
            public void ʼ(i7 _db) {
                // Drops both tables, discarding all stored periods and records.
                _db.ʼ("DROP TABLE IF EXISTS `Period`");
                _db.ʼ("DROP TABLE IF EXISTS `Record`");
            }

            @Override
            protected void ʽ(i7 _db) {
                if (PeriodDataBase_Impl.this.ˈ != null) {
                    int _size = PeriodDataBase_Impl.this.ˈ.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PeriodDataBase_Impl.this.ˈ.get(_i)).ʻ(_db);
                    }
                }
            }

            @Override
            public void ʾ(i7 _db) {
                // The connection is stored before the registered callbacks run, so they see it
                // already in place.
                PeriodDataBase_Impl.this.ʻ = _db;
                PeriodDataBase_Impl.this.ʻ(_db);
                if (PeriodDataBase_Impl.this.ˈ != null) {
                    int _size = PeriodDataBase_Impl.this.ˈ.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) PeriodDataBase_Impl.this.ˈ.get(_i)).ʼ(_db);
                    }
                }
            }

            @Override
            protected void ˈ(i7 _db) {
                // The expected Period schema. Columns are keyed by name, so a rename or type
                // change here without matching SQL fails validation.
                HashMap<String, g7.a> _columnsPeriod = new HashMap<String, g7.a>(3);
                _columnsPeriod.put("_id", new g7.a("_id", "INTEGER", true, 1));
                _columnsPeriod.put("start_date", new g7.a("start_date", "INTEGER", true, 0));
                _columnsPeriod.put("end_date", new g7.a("end_date", "INTEGER", true, 0));
                HashSet<g7.b> _foreignKeysPeriod = new HashSet<g7.b>(0);
                HashSet<g7.d> _indicesPeriod = new HashSet<g7.d>(0);
                g7 _infoPeriod = new g7("Period", _columnsPeriod, _foreignKeysPeriod, _indicesPeriod);
                g7 _existingPeriod = g7.ʻ(_db, "Period");
                // A mismatch between expected and actual schema throws rather than opening a
                // database in the wrong shape.
                if (!_infoPeriod.equals(_existingPeriod)) {
                    throw new IllegalStateException("Migration didn't properly handle Period(com.zenmeza.period.data.db.Period).\n Expected:\n" + _infoPeriod + "\n Found:\n" + _existingPeriod);
                }
                HashMap<String, g7.a> _columnsRecord = new HashMap<String, g7.a>(4);
                _columnsRecord.put("_id", new g7.a("_id", "INTEGER", true, 1));
                _columnsRecord.put("date", new g7.a("date", "INTEGER", false, 0));
                _columnsRecord.put("records", new g7.a("records", "TEXT", false, 0));
                _columnsRecord.put("need_sync", new g7.a("need_sync", "INTEGER", true, 0));
                HashSet<g7.b> _foreignKeysRecord = new HashSet<g7.b>(0);
                HashSet<g7.d> _indicesRecord = new HashSet<g7.d>(1);
                // The expected unique index on date must match the CREATE UNIQUE INDEX statement
                // above.
                _indicesRecord.add(new g7.d("index_Record_date", true, Arrays.asList("date")));
                g7 _infoRecord = new g7("Record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
                g7 _existingRecord = g7.ʻ(_db, "Record");
                if (!_infoRecord.equals(_existingRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle Record(com.zenmeza.period.data.db.Record).\n Expected:\n" + _infoRecord + "\n Found:\n" + _existingRecord);
                }
            }
        }, "73194b6f94447b5221ad6adab1e40264", "9bfb41480ab46a3abce78e0c30603141");
        j7.b.a _sqliteConfigBuilder = j7.b.ʻ(configuration.ʼ);
        _sqliteConfigBuilder.ʻ(configuration.ʽ);
        _sqliteConfigBuilder.ʻ(_openCallback);
        j7.b _sqliteConfig = _sqliteConfigBuilder.ʻ();
        return configuration.ʻ.ʻ(_sqliteConfig);
    }
}
