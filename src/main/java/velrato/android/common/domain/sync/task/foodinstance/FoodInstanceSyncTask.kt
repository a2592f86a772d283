/*
 * Keeps local food instances in step with the server as a SyncTask. Each batch either runs a
 * one-time full download that clears and refills the local store and then records that it is done,
 * or fetches only changes newer than the latest update timestamp. Local deletions and edits are
 * sent to the server one object at a time, and the local store changes only when the server
 * reports success. The sync interactor arrives through an injected setter and must be set before
 * processBatch runs.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.foodinstance.requester.FoodInstanceApiRequester
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.db.foodinstance.sync.FoodInstanceSyncInteractor
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.sync.movetolibrary.SyncTask
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectInteractor
import velrato.android.common.extensions.forEachAsync
import javax.inject.Inject

class FoodInstanceSyncTask @Inject constructor() : SyncTask<FoodInstance>() {

    @Inject
    lateinit var requester: FoodInstanceApiRequester

    @Inject
    lateinit var foodInstanceDataMapper: FoodInstanceDataMapper

     override suspend fun processBatch(batchSize: Int) {
        if (syncInteractor.shouldDownloadFirstTime()) {
            downloadFoodInstancesForFirstSync()
            // The flag is set only after the full download returns, so if that download throws,
            // the next batch tries the full download again.
            syncInteractor.setFirstTimeDownloadDone()
        } else {
            downloadFoodInstances()
        }
    }

     override suspend fun sendRequestForDeletedObject(obj: FoodInstance) {
        val response = requester.deleteFoodInstance(obj)
        if (response.isSuccess) {
            // When the server call fails, the local row is left in place.
            foodInstanceDataMapper.deleteFoodInstance(obj).execute()
        }
    }

     override suspend fun sendRequestForUnsyncedObject(obj: FoodInstance) {
        val response = requester.editFoodInstance(obj)
        if (response.isSuccess) {
            // Prefer the server's version of the object when it is returned
            val newObj = response.responseBodyContent
            if (newObj != null) {
                foodInstanceDataMapper.updateFoodInstance(newObj).execute()
            } else {
                foodInstanceDataMapper.updateFoodInstance(obj).execute()
            }
        }
    }

     override fun isSyncEnabled(): Boolean {
        return true
    }

     override lateinit var syncInteractor: SyncableObjectInteractor

    @Inject
    fun setFoodInstanceSyncInteractor(interactor: FoodInstanceSyncInteractor) { syncInteractor = interactor }

    internal suspend fun downloadFoodInstances() {
        // The server returns only instances changed after the stored latest timestamp.
        val result: List<FoodInstance> = requester.getFoodInstances(syncInteractor.getLatestUpdatedTimestamp())
        val timer = Timestamp.Factory.now()

        // Instances deleted on the server are removed locally, all others are updated
        result.forEachAsync { foodInstance ->
            if (foodInstance.isDeleted) {
                foodInstanceDataMapper.deleteFoodInstance(foodInstance).execute()
            } else {
                foodInstanceDataMapper.updateFoodInstance(foodInstance).execute()
            }
        }

        timer.elapsedMillis()

    }

     internal suspend fun downloadFoodInstancesForFirstSync() {
         // The local store is cleared before the fetch, so if the fetch throws, the store is left
         // empty and the first-time flag stays unset.
         foodInstanceDataMapper.deleteAllFoodInstances()
         val result: List<FoodInstance> = requester.getAllFoodInstances()
         val timer = Timestamp.Factory.now()

         // On the first sync only instances that are not deleted are stored
         result.forEachAsync { foodInstance ->
             if (!foodInstance.isDeleted) {
                 foodInstanceDataMapper.insertFoodInstances(listOf(foodInstance)).execute()
             }
         }
         timer.elapsedMillis()

     }

}
