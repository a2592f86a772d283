/*
 * Finds coach clients that exist only locally and hands them to ActivityMappingFunc. It then
 * records the server ids of the CoachClient objects that call returns. The database read sits in
 * fromCallable, so nothing is queried until subscription.
 */
package velrato.android.virtuagym.domain.sync.task.coach

import android.content.ContentValues
import velrato.android.coaching.domain.model.client.CoachClient

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.VelratoAppBase

import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import javax.inject.Inject

class SendUnsyncedCoachClients @Inject constructor() {
    @Inject lateinit var addCoachClientRemoteInteractor: AddCoachClientRemoteInteractor
    /**
     * Alias of the injected interactor; reading it before injection throws.
     */
    val requester: AddCoachClientRemoteInteractor get() = addCoachClientRemoteInteractor
    @Inject lateinit var coachClientRepository: CoachClientRepository

    // Sends the clients added on this device that the server does not know yet.
    @Suppress("UNCHECKED_CAST")
    fun run(): Single<List<Any?>> = Single.fromCallable {
        // Unsent clients are rows without a client_id that are not deleted. List(c.count) advances
        // the cursor once per element, so an empty result gives an empty list.
        VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery("SELECT * FROM coach_client WHERE client_id IS NULL AND deleted = 0", null)
            .use { c -> List(c.count) { c.moveToNext(); coachClientRepository.fromCursor(c) } }
    }.flatMap { ActivityMappingFunc(this, 21).call(it) as Single<List<Any?>> }.doOnSuccess { sent ->
        sent.filterIsInstance<CoachClient>().forEach {
            // Each returned client gets its remoteId stored as client_id and its dirty flag
            // cleared, matched by localId. This keeps it out of the next run's query.
            VelratoAppBase.getDatabaseHelper().writableDatabase.update("coach_client",
                ContentValues().apply { put("client_id", it.remoteId); put("dirty", 0) }, "_id = ?", arrayOf(it.localId.toString()))
        }
    }
}
