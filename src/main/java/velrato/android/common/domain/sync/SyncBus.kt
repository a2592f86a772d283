package velrato.android.common.domain.sync

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import javax.inject.Inject

/**
 * App-wide sync events: [post] announces that one kind of data was synced; a sync run ends with
 * [postSucceeded] or [postFailed], each followed by a finished event. Subscribers get events on the main thread.
 */
class SyncBus @Inject constructor() {

    enum class Event { SUCCEEDED, FAILED, FINISHED }

    companion object {
        /**
         * Serialized so posts from several threads never reach onNext at the same time. A
         * PublishSubject replays nothing, so subscribers see only events posted after they
         * subscribe.
         */
        private val bus = SerializedSubject<Any, Any>(PublishSubject.create())

        fun post(option: CommonSyncTimestampTracker.Options) = bus.onNext(option)

        fun postSucceeded() {
            // FINISHED follows on both the success and the failure path, so one finished
            // subscriber covers every run.
            bus.onNext(Event.SUCCEEDED)
            bus.onNext(Event.FINISHED)
        }

        fun postFailed() {
            bus.onNext(Event.FAILED)
            bus.onNext(Event.FINISHED)
        }

        fun subscribeToDataSynced(action: Action1<Any?>): Subscription =
            bus.filter { it is CommonSyncTimestampTracker.Options }.observeOn(AndroidSchedulers.mainThread()).subscribe(action)

        /**
         * The event value is dropped, and block is called with no argument.
         */
        fun subscribeToSyncSucceeded(block: () -> Unit): Subscription = on(Event.SUCCEEDED, Action1 { block() })

        fun subscribeToSyncFinished(action: Action1<Any?>): Subscription = on(Event.FINISHED, action)

        fun subscribeToSyncFailed(action: Action1<Any?>): Subscription = on(Event.FAILED, action)

        private fun on(event: Event, action: Action1<Any?>): Subscription =
            bus.filter { it == event }.observeOn(AndroidSchedulers.mainThread()).subscribe(action)
    }
}
