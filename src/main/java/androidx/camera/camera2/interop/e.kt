package androidx.camera.camera2.interop

import rx.Single
import rx.functions.Func1
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MemberPictureInteractor

// The app's outlined flatMap step (an R8-synthesized class placed in this package); kind selects the step.
class e(private val receiver: Any, private val value: Any, private val kind: Int) : Func1<Any?, Single<*>> {
    override fun call(client: Any?): Single<*> = when (kind) {
        // Attaches the uploaded picture file name to the current client and saves it.
        9 -> (receiver as MemberPictureInteractor).savePictureFileName(client as CoachClient?, value as String)
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
