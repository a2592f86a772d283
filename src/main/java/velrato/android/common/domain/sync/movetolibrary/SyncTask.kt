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
        if (!isSyncEnabled()) return
        for (obj in syncInteractor.findPending()) sendRequestForUnsyncedObject(obj as T)
        syncInteractor.findDeleted()?.let { sendRequestForDeletedObject(it as T) }
        syncInteractor.findUnsynced()?.let { sendRequestForUnsyncedObject(it as T) }
        processBatch(batchSize)
    }

    companion object {
        const val BATCH_SIZE = 100
    }
}
