package velrato.android.activity_core.trainingsessions.sync

import rx.Single
import rx.SingleSubscriber

// Runs a sync step when the Single is subscribed and emits its result.
class SyncOnSubscribe(private val step: () -> Any?) : Single.OnSubscribe<Any?> {
    override fun call(subscriber: SingleSubscriber<in Any?>) {
        try {
            subscriber.onSuccess(step())
        } catch (e: Exception) {
            subscriber.onError(e)
        }
    }
}
