package unnamed

/** The period list as a sync task: uploaded when changed, downloaded on every sync. */
interface PeriodSync : StateQuery {
    fun needUpload(): Boolean
    fun uploadPeriods(): Boolean
    fun downloadPeriods(): Boolean

    override fun isSecond() = needUpload()
    override fun isThird() = uploadPeriods()
    override fun isFirst() = downloadPeriods()
}
