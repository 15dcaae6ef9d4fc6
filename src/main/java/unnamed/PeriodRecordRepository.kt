/*
 * Keeps one feed record per day in a local database and syncs those records with a server through
 * PeriodApi. Local edits go through saveFeed, which marks the row needSync and sets an in-memory
 * dirty flag. uploadRecords sends every unsynced row in one batch and resets the flag only when
 * the server accepts it. downloadRecords replaces the local rows with the server's list inside one
 * transaction, then copies the latest weight into preferences. hasPendingChanges reports the flag
 * only while the user has a token.
 */
package unnamed

import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.db.PeriodDataBase
import com.zenmeza.period.data.db.PeriodRecord
import com.zenmeza.period.data.model.FeedsBean
import com.zenmeza.period.data.model.FeedsBeanData
import com.zenmeza.period.data.model.FeedsResult
import java.io.IOException
import java.time.LocalDate

class PeriodRecordRepository(
    private val database: PeriodDataBase,
    private val userHelper: UserHelper,
    private val periodApi: PeriodApi,
    private val sharePrefs: AppPreferences
) : FeedRepository {

    /**
     * Only saveFeed sets this and only a successful uploadRecords with rows clears it; the field
     * is not persisted, so a new instance starts clean.
     */
    private var dirty: Boolean = false

    private fun getDatabaseData(localDate: LocalDate): PeriodRecord? {
        // If getByDate returns several rows, only the first is used; an empty list gives null.
        return database.recordDao.getByDate(localDate).getOrNull(0)
    }

    override fun saveFeed(localDate: LocalDate, feedValueBean: FeedsBean.FeedValuesBean) {
        // With no row for the date, a fresh PeriodRecord is created, so saveFeed both inserts and
        // overwrites.
        val dbRecords = getDatabaseData(localDate)
            ?: PeriodRecord()

        dbRecords.date = localDate
        dbRecords.records = feedValueBean

        dbRecords.needSync = true
        database.recordDao.insert(dbRecords)
        dirty = true
    }

    override fun hasPendingChanges(): Boolean {
        // A logged-out user never has pending changes, even with dirty set.
        if (!userHelper.hasToken()) return false
        return dirty
    }

    override val allFeeds: Map<LocalDate, FeedsBean.FeedValuesBean?>
        get() {
            val allRecords = database.recordDao.getAll()
            val map = HashMap<LocalDate, FeedsBean.FeedValuesBean>()
            for (record in allRecords) {
                // Rows missing a date or records are skipped; when two rows share a date, the
                // later one in getAll order wins.
                if (record.date != null && record.records != null) {
                    map[record.date!!] = record.records!!
                }
            }
            return map
        }

    override fun updateFeed(localDate: LocalDate, feedBean: FeedsBean.FeedValuesBean) {
        // Only an existing row is changed; with no row for the date nothing is stored. needSync is
        // set false, so uploadRecords will not send this edit.
        val entity = getDatabaseData(localDate)
        entity?.let {
            entity.date = localDate
            entity.records = feedBean
            entity.needSync = false
            database.recordDao.insert(entity)
        }
    }

    override fun getFeed(localDate: LocalDate): FeedsBean.FeedValuesBean? {
        return getDatabaseData(localDate)?.records
    }

    override fun uploadRecords(): Boolean {
        DebugLog.log("----- Record To Server Start -----")
        val body = FeedsBeanData()
        val feedWrapperDatas = ArrayList<FeedsBean>()
        for (periodRecord in database.recordDao.getUnsynced()) {
            val itemData = FeedsBean()
            itemData.create_date = periodRecord.date
            itemData.feed_values = periodRecord.records

            feedWrapperDatas.add(itemData)
            DebugLog.log("date: " + periodRecord.date)
        }
        body.feeds = feedWrapperDatas
        // An empty unsynced list counts as success with no network call.
        if (body.feeds.size > 0) {
            val call = periodApi.syncFeeds(body)
            val response = try {
                call.execute()
            } catch (e: IOException) {
                Logger2.logThrowable(e)
                null
            }
            // An IOException yields a null response and is treated as failure; the rows keep
            // needSync so a later call resends them.
            val successful: Boolean = response?.isSuccessful ?: false
            if (successful) {
                DebugLog.log("----- Record To Server Success -----")
                database.recordDao.clear()
                dirty = false
            } else {
                DebugLog.log("----- Record To Server Failed -----")
            }
            return successful
        } else {
            DebugLog.log("sync list empty")
            DebugLog.log("----- Record To Server Success -----")
            return true
        }
    }

    override fun downloadRecords(): Boolean {
        DebugLog.log("----- Record From Server Start -----")
        // A fixed wide date range asks the server for every feed.
        val call = periodApi.getFeeds("1970-1-1", "2900-1-1")
        val response = try {
            call.execute()
        } catch (e: IOException) {
            DebugLog.log("get record data error: " + e.message)
            Logger2.logThrowable(e)
            null
        }
        val success = if (response?.isSuccessful == true) {
            DebugLog.log("get record data success")
            val body = response.body()
            var successFlag = false
            // A missing or empty server list leaves local rows untouched and returns false.
            if (body != null && body.data != null && body.data.size > 0) {
                database.beginTransaction()
                try {
                    // Local rows are replaced only once the server has returned data.
                    database.recordDao.deleteAll()
                    database.recordDao.getAll()
                    val predicate = body.data.map { itemData ->
                        PeriodRecord.create(itemData.create_date, itemData.feed_values, false)
                    }

                    database.recordDao.insertAll(*predicate.toTypedArray())
                    database.setTransactionSuccessful()
                    successFlag = true
                    // setTransactionSuccessful and successFlag come first, so if this throws, the
                    // catch only logs while the rows still commit and true is returned.
                    applyServerSettings(body)

                } catch (e: Exception) {
                    DebugLog.log("insert to data base error")
                    e.printStackTrace()
                }
                // Without setTransactionSuccessful, ending the transaction rolls back the delete
                // and inserts.
                database.endTransaction()
                DebugLog.log("----- Record From Server Success -----")
            } else {
                DebugLog.log("----- Record From Server Failed -----")
            }
            successFlag
        } else {
            DebugLog.log("----- Record From Server Failed -----")
            false
        }
        return success
    }

    // Walks the records from the last one back until a weight is found.
    private fun applyServerSettings(body: FeedsResult) {
        val dataRecords = body.data
        if (dataRecords.isNullOrEmpty()) return

        // For records [A h=160 w=0, B h=0 w=0, C h=0 w=55], C is checked first: weight becomes 55,
        // the BMI flag is set, the loop stops and 55 is saved. If no weight is positive, any
        // positive height still sets the flag but no weight is saved.
        var weight = -1f
        for (i in dataRecords.indices.reversed()) {
            // Null entries in the server list are skipped.
            val record = dataRecords[i] ?: continue
            val height = FeedsFormatter.getHeight(record.feed_values)
            val newWeight = FeedsFormatter.getWeight(record.feed_values)
            if (weight <= 0) weight = newWeight

            if (height > 0 || weight > 0) {
                sharePrefs.setBmiShowed(true)
            }
            if (weight > 0) break
        }

        if (weight > 0) {
            sharePrefs.setWeightValue(weight)
        }
    }
}
