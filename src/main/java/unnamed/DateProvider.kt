package unnamed

object DateProvider {
  val today: LocalDate
    get() = LocalDate.now()

  /**
   * Runs on first access to the object, before today is first read.
   */
  init {
    ThreeTenInit.initialize()
  }
}
