/*
 * Defines the Room migrations that step the schema from version 1 to 5, each logging its step. The
 * steps to versions 3 and 4 add or drop one table inside a transaction. The step to version 5
 * rebuilds Record and writes room_master_table.
 */
package com.zenmeza.period.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.logThrowable
import unnamed.logVerbose

object PeriodDbMigrations {

  private const val TAG = "PeriodDbMigration_TAG"

  val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // The schema is not changed between versions 1 and 2.
      logVerbose(TAG, "update to version 2")
    }
  }

  val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
      logVerbose(TAG, "update to version 3")
      database.beginTransaction()
      try {
        //record
        database.execSQL(
            """
              CREATE TABLE Record (
                  _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                  date INTEGER UNIQUE NOT NULL,
                  records TEXT,
                  need_sync INTEGER DEFAULT 0
              )
              """.trimIndent()
        )
        database.setTransactionSuccessful()
      } catch (e: Exception) {
        // The error is only logged. Because success was never set, endTransaction below rolls the
        // work back, and the migration still returns normally.
        logThrowable(e)
      }
      database.endTransaction()
    }
  }

  val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
      logVerbose(TAG, "update to version 4")
      database.beginTransaction()
      try {
        database.execSQL("DROP TABLE IF EXISTS PeriodSyncLog")
        database.setTransactionSuccessful()
      } catch (e: Exception) {
        logThrowable(e)
      }
      database.endTransaction()
    }
  }

  val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
      logVerbose(TAG, "update to version 5")
      database.beginTransaction()
      try {
        with(database) {
          //record
          execSQL("ALTER TABLE `Record` RENAME TO old_record")
          execSQL(
              "CREATE TABLE IF NOT EXISTS `Record` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `records` TEXT, `need_sync` INTEGER NOT NULL)"
          )
          execSQL("CREATE UNIQUE INDEX `index_Record_date` ON `Record` (`date`)")
          // SELECT * relies on the old and new tables having the same four columns in the same
          // order. An old row with a NULL need_sync breaks the NOT NULL rule and aborts the
          // migration.
          execSQL("INSERT INTO `Record` SELECT * FROM old_record")
          execSQL("DROP TABLE old_record")

          //write a fixed identity_hash into room_master_table
          execSQL(
              "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
          )
          // INSERT OR REPLACE overwrites row 42 if it already exists, so the table keeps a single
          // row.
          execSQL(
              "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"73194b6f94447b5221ad6adab1e40264\")"
          )
        }
        database.setTransactionSuccessful()
      } catch (e: Exception) {
        logThrowable(e)
        // Unlike the earlier steps, this failure propagates after the finally block rolls the
        // transaction back.
        throw e
      } finally {
        database.endTransaction()
      }
    }
  }
}
