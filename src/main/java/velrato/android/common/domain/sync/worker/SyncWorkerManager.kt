package velrato.android.common.domain.sync.worker

import androidx.camera.core.internal.SharedCallbacks
import app.response.mapping.ApiResponseMapper
import rx.Single
import rx.schedulers.Schedulers
import velrato.android.common.domain.sync.SyncBus
import javax.inject.Inject

/**
 * Starts a sync of one type in the background. The sync work of a type is registered with [register]
 * (by the component owning it); a type without registered work has nothing to sync and succeeds at once.
 * The returned Single emits whether the sync succeeded (see the onSyncFinished extension).
 */
class SyncWorkerManager @Inject constructor() {

    @Suppress("UNCHECKED_CAST")
    fun startSync(type: Any): Single<Boolean> {
        // Read under the lock register takes. An unregistered type still posts success, so
        // listeners hear about it.
        val work = synchronized(works) { works[type] } ?: return Single.just(true).doOnSuccess { SyncBus.postSucceeded() }
        // cache plus the immediate subscribe starts the sync now, runs it once and replays that
        // result to later subscribers. Errors become false.
        return (work() as Single<Any?>).subscribeOn(Schedulers.io())
            .map(ApiResponseMapper(4)).map { it as Boolean }
            .onErrorReturn { false }
            .doOnSuccess { ok -> if (ok) SyncBus.postSucceeded() else SyncBus.postFailed() }
            .cache()
            .also { it.subscribe(SharedCallbacks(0)) {} }
    }

    companion object {
        private val works = HashMap<Any, () -> Single<*>>()

        fun register(type: Any, work: () -> Single<*>) = synchronized(works) { works[type] = work }
    }
}
