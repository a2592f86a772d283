package velrato.android.common.domain.url

import javax.inject.Inject

/** The web platform the app belongs to (the API base URL setting falls back to it). */
class PlatformUrl @Inject constructor() {
    /**
     * Always the constant; nothing here varies it per club or build.
     */
    fun getBaseUrl(): String = BASE_URL

    companion object {
        const val BASE_URL = "https://platform.example.com"
    }
}
