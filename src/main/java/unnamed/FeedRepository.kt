package unnamed

import com.zenmeza.period.data.model.FeedsBean
import java.time.LocalDate

/**
 * The day records (feeds) kept in the database and synced with the server. As a sync task:
 * pending changes are uploaded, and every sync downloads.
 */
interface FeedRepository : StateQuery {
    val allFeeds: Map<LocalDate, FeedsBean.FeedValuesBean?>
    fun saveFeed(localDate: LocalDate, feedValueBean: FeedsBean.FeedValuesBean)
    fun updateFeed(localDate: LocalDate, feedBean: FeedsBean.FeedValuesBean)
    fun getFeed(localDate: LocalDate): FeedsBean.FeedValuesBean?
    fun hasPendingChanges(): Boolean
    fun uploadRecords(): Boolean
    fun downloadRecords(): Boolean

    val feedValues: Map<LocalDate, FeedsBean.FeedValuesBean?> get() = allFeeds
    fun getFeedValues(localDate: LocalDate) = getFeed(localDate)

    fun setFeedValues(localDate: LocalDate, feedValues: FeedsBean.FeedValuesBean) = saveFeed(localDate, feedValues)

    override fun isSecond() = hasPendingChanges()
    override fun isThird() = uploadRecords()
    override fun isFirst() = downloadRecords()
}
