/*
 * Edits one day's free-text note: onCreate reads the day and starting text from the intent, and
 * the save button writes the trimmed text into that day's record through the repository, starts an
 * upload and posts an update event before closing.
 */
package com.zenmeza.period.ui.period

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.hwangjr.rxbus.RxBus
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.base.BaseToolbarActivity
import com.zenmeza.period.data.model.FeedsBean
import com.zenmeza.period.ui.RecordFeedUpdateEvent
import java.time.LocalDate
import javax.inject.Inject
import unnamed.DataSyncManager
import unnamed.FeedRepository

/**
 * The note of one day's record (Navigator.openRecordNote: extras "date" and "note"). Save keeps it
 * as that day's daily_note, an empty one clears it, and the record is uploaded.
 */
class RecordNoteActivity : BaseToolbarActivity() {
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var router: DataSyncManager

    private var date: LocalDate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        date = intent.getSerializableExtra("date") as? LocalDate
        // Without a day there is nothing to save to, so the screen closes before showing anything.
        if (date == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_record_note)
        setTitle(R.string.daily_note_title)
        val etNote = findViewById<EditText>(R.id.etNote)
        // Only on a fresh start; after recreation the EditText keeps what the user typed.
        if (savedInstanceState == null) {
            etNote.setText(intent.getStringExtra("note"))
        }
        findViewById<View>(R.id.btnSave).setOnClickListener { save(etNote.text.toString().trim()) }
    }

    private fun save(note: String) {
        val day = date ?: return
        // A day with no record yet starts from an empty one, so a note alone can create it.
        val feeds = repository.getFeed(day) ?: FeedsBean.FeedValuesBean()
        // Empty text stores null rather than a list holding an empty string.
        feeds.daily_note = if (note.isEmpty()) null else arrayListOf(note)
        repository.saveFeed(day, feeds)
        router.sync()
        RxBus.get().post("event_record_feed_update", RecordFeedUpdateEvent(day, "daily_note"))
        finish()
    }
}
