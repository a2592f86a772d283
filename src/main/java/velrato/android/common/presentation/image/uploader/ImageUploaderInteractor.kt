/*
 * Sends the image as base64 in the "image" field of a JSON POST to "image". The resulting Single
 * goes through ActivityMappingFunc, built with this interactor and 17, and the Single it returns
 * is flattened in.
 */
package velrato.android.common.presentation.image.uploader

import android.util.Base64
import org.json.JSONObject
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

class ImageUploaderInteractor @Inject constructor() {
    // Emits the server's file name for the uploaded image, "" when the upload failed.
    @Suppress("UNCHECKED_CAST")
    fun upload(image: ByteArray): Single<String> = ApiRequester().executeApiRequest(uploadRequest(image))
        .flatMap { ActivityMappingFunc(this, 17).call(it) as Single<String> }

    companion object {
        /**
         * NO_WRAP keeps the base64 text on one line with no line breaks.
         */
        fun uploadRequest(image: ByteArray) = ApiRequest("POST", "image", JSONObject().put("image", Base64.encodeToString(image, Base64.NO_WRAP)).toString())
    }
}
