package velrato.android.common.domain.sync.movetolibrary

/** Sends local changes and deletions of [T], then downloads server changes in batches. */
abstract class SyncTask<T> {

    abstract var syncInteractor: SyncableObjectInteractor

    abstract fun isSyncEnabled(): Boolean
    abstract suspend fun processBatch(batchSize: Int)
    abstract suspend fun sendRequestForDeletedObject(obj: T)
    abstract suspend fun sendRequestForUnsyncedObject(obj: T)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(batchSize: Int = BATCH_SIZE) {
        // When disabled, nothing is sent and nothing is downloaded.
        if (!isSyncEnabled()) return
        // Pending objects are sent first, then deletions, then other unsynced changes. Only after
        // that are server changes downloaded.
        for (obj in syncInteractor.findPending()) sendRequestForUnsyncedObject(obj as T)
        // A null result from the interactor becomes an empty list, and a single object becomes a
        // one-item list.
        for (obj in all(syncInteractor.findDeleted())) sendRequestForDeletedObject(obj as T)
        for (obj in all(syncInteractor.findUnsynced())) sendRequestForUnsyncedObject(obj as T)
        processBatch(batchSize)
    }

    // The interactor finds either one object or a list of them.
    private fun all(found: Any?): List<*> = found as? List<*> ?: listOfNotNull(found)

    companion object {
        const val BATCH_SIZE = 100
    }
}
