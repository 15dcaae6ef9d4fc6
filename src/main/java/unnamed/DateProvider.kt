package unnamed

import java.time.LocalDate

object DateProvider {
  val today: LocalDate
    get() = LocalDate.now()

  // The forms callers use: DateProvider.instance.today(), DateProvider.today(), Today.now().
  val instance: DateProvider
    get() = this

  fun today(): LocalDate = today

  fun now(): LocalDate = today
}

/** The name some callers give DateProvider. */
typealias Today = DateProvider
