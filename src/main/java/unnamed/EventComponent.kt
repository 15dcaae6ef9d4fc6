package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.zenmeza.period.ui.RecordFeedUpdateEvent
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/** App-wide screen events, as AppComponent.getEventComponent() hands them to Java callers. */
object EventComponent {
    @JvmStatic
    fun getRecordManager() = RecordEvents
}

/**
 * Tells open popups that a day's record was written ("event_record_feed_update"), so they close
 * instead of showing stale values. A subscription ends with its owner.
 */
object RecordEvents {
    private val saved = PublishSubject.create<Boolean>()

    init {
        RxBus.get().register(this)
    }

    @Subscribe(tags = [Tag("event_record_feed_update")])
    fun onRecordSaved(@Suppress("UNUSED_PARAMETER") event: RecordFeedUpdateEvent) = saved.onNext(true)

    fun subscribe(owner: LifecycleOwner, listener: Consumer<Boolean>) {
        val disposable = saved.subscribe(listener)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
            }
        })
    }
}
