/*
 * Fetches a Vimeo video's details with a GET to "vimeo/video/<id>". The response body is passed
 * through ActivityMappingFunc, built with the video id and 16, and the result is cast to a
 * nullable VimeoMetaData.
 */
package velrato.android.common.domain.vimeothumbnail

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester

import java.io.Serializable
import javax.inject.Inject

class VimeoMetaDetailRequester @Inject constructor() {
    /**
     * Serializable, so a result can be written with Java serialization, for example into a Bundle.
     */
    data class VimeoMetaData(val url: String, val title: String, val thumbnailUrl: String) : Serializable

    // Emits null when the video's details cannot be read.
    fun getMetaData(videoId: String): Single<VimeoMetaData?> = ApiRequester().executeApiRequest(ApiRequest("GET", "vimeo/video/$videoId"))
        .map { it.body }.map(ActivityMappingFunc(videoId, 16)).map { it as VimeoMetaData? }
}
