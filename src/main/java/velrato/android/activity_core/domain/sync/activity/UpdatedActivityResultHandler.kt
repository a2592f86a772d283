package velrato.android.activity_core.domain.sync.activity

import android.content.ContentValues
import rx.Single
import rx.functions.Func1
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.http.HttpResponse
import velrato.android.logging.Logger

// kind 0 handles the server's answer (the response): an accepted update clears the dirty flag.
// kind 1 handles a failed request (the Throwable; used through ::call): the row stays dirty for the next sync.
// Both emit the activity when it was synced, else null.
class UpdatedActivityResultHandler(val owner: SendUpdatedActivities, val activity: Activity, val kind: Int) : Func1<Any?, Single<Activity?>> {
    override fun call(t: Any?): Single<Activity?> {
        if (kind == 0 && (t as? HttpResponse)?.isSuccessful() == true) {
            // The in-memory flag is cleared even when there is no local id to update the row by.
            activity.isDirty = false
            activity.localId?.let {
                // Only the dirty column is written; the row's other stored values stay as they
                // are.
                VelratoAppBase.getDatabaseHelper().writableDatabase.update(ActivityTable.TABLE,
                    ContentValues().apply { put(ActivityTable.DIRTY, 0) }, "${ActivityTable.ID} = ?", arrayOf(it.toString()))
            }
            return Single.just(activity)
        }
        // Only a Throwable is logged; an unsuccessful response emits null without a log.
        if (t is Throwable) Logger.log(t)
        return Single.just(null)
    }
}
