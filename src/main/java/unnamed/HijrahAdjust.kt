package unnamed

data class HijrahAdjust(val year: Int, val month: Int, val daysOfMonth: Int)
