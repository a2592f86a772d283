package velrato.android.common.extensions

import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/** Calls [success] or [error] on the main thread once the sync started by SyncWorkerManager.startSync ends. */
fun Single<Boolean>.onSyncFinished(success: () -> Unit, error: () -> Unit): Subscription =
    observeOn(AndroidSchedulers.mainThread()).subscribe({ ok -> if (ok) success() else error() }, { error() })
