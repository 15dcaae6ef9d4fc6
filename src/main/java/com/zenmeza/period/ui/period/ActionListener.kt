package com.zenmeza.period.ui.period

/** The record page's period edit action: shown while RecordView's calendar is expanded. */
interface ActionListener {
    fun showAction()

    fun hideAction()
}
