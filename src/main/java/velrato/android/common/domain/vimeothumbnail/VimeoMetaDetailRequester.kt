package velrato.android.common.domain.vimeothumbnail

import java.io.Serializable
import javax.inject.Inject

class VimeoMetaDetailRequester @Inject constructor() {
    data class VimeoMetaData(val url: String, val title: String, val thumbnailUrl: String) : Serializable
}
