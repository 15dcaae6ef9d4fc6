package com.zenmeza.period.ui.period

/** Gets RecordView's title (the shown year and month) whenever it changes. */
interface TextChangeListener {
    fun onTitleChanged(title: CharSequence)
}
