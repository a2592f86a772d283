package velrato.android.activity_core.domain.sync.activity

import rx.Single
import rx.functions.Func1
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.http.HttpResponse
import velrato.android.logging.Logger

// kind 0 handles the server's answer (the response): a confirmed delete removes the local row.
// kind 1 handles a failed request (the Throwable; used through ::call): the row stays for the next sync.
// Both emit the activity when it was removed, else null.
class DeletedActivityResultHandler(val owner: SendDeletedActivities, val activity: Activity, val kind: Int) : Func1<Any?, Single<Activity?>> {
    override fun call(t: Any?): Single<Activity?> {
        // Any other kind, an unsuccessful response or a non-response input falls through and emits
        // null.
        if (kind == 0 && (t as? HttpResponse)?.isSuccessful() == true) {
            // Without a local id no row is deleted, but the activity is still emitted as removed.
            activity.localId?.let { VelratoAppBase.getDatabaseHelper().deleteByLocalId(it, ActivityTable.TABLE) }
            return Single.just(activity)
        }
        if (t is Throwable) Logger.log(t)
        return Single.just(null)
    }
}
