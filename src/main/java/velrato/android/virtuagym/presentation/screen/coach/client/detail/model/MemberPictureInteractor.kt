package velrato.android.virtuagym.presentation.screen.coach.client.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor

import velrato.android.coaching.domain.db.client.CoachClientRepository
import android.content.ContentValues
import rx.Single
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class MemberPictureInteractor @Inject constructor() {
    @Inject lateinit var coachClientRepository: CoachClientRepository

    // Uploads the current client's new picture; emits whether it was stored.
    @Suppress("UNCHECKED_CAST")
    fun uploadPicture(image: ByteArray): Single<Boolean> = ApiRequester().executeApiRequest(ImageUploaderInteractor.uploadRequest(image))
        .flatMap { ActivityMappingFunc(this, 29).call(it) as Single<Boolean> }

    // Stores the uploaded picture's file name on the client and saves the row; emits the rows updated.
    fun savePictureFileName(client: CoachClient?, fileName: String): Single<Int> = Single.fromCallable {
        // With no client, nothing is written and 0 rows are reported.
        if (client == null) return@fromCallable 0
        // The in-memory client changes before the write, so it holds the new name even if the
        // update fails.
        client.picture = fileName
        // Matches on the local _id and sets dirty to 1. It returns the number of rows changed,
        // which is 0 if no row has that id.
        VelratoAppBase.getDatabaseHelper().writableDatabase.update("coach_client",
            ContentValues().apply { put("picture", fileName); put("dirty", 1) }, "_id = ?", arrayOf(client.localId.toString()))
    }
}
