package velrato.android.common.domain.sync.movetolibrary

import com.google.android.material.internal.SharedHelpers
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp

/** Local side of a sync: which objects to send, and the download bookkeeping (kept per subclass in the preferences). */
abstract class SyncableObjectInteractor {

    abstract suspend fun findPending(): List<Any>

    /** The objects (a list, or one object) changed locally and not yet sent, null when none. */
    open suspend fun findUnsynced(): Any? = null

    /** The objects (a list, or one object) deleted locally whose deletion is not yet sent, null when none. */
    open suspend fun findDeleted(): Any? = null

    open fun deleteLocal(localId: Long, remoteId: Long?) {}

    /**
     * Keys come from the subclass's simple name, so renaming a subclass resets its first-download
     * flag and timestamp.
     */
    private val key get() = "sync." + javaClass.simpleName

    fun shouldDownloadFirstTime(): Boolean = !VelratoAppBase.prefs.getBoolean("$key.first_download_done", false)

    fun setFirstTimeDownloadDone() {
        SharedHelpers.setPreferenceBoolean(VelratoAppBase.prefs, "$key.first_download_done", true)
        // Marking the first download done also sets the latest update time to now, replacing any
        // time stored during that download.
        setLatestUpdatedTimestamp(Timestamp.Factory.now())
    }

    /**
     * Reads as epoch 0 until a time is set.
     */
    fun getLatestUpdatedTimestamp(): Timestamp = Timestamp.fromMillis(VelratoAppBase.prefs.getLong("$key.latest_update", 0L))

    fun setLatestUpdatedTimestamp(ts: Timestamp) = VelratoAppBase.prefs.setLong("$key.latest_update", ts.toMillis())
}
