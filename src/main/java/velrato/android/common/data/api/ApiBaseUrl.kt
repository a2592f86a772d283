package velrato.android.common.data.api

import androidx.camera.core.internal.SharedCallbacks
import okhttp3.OkHttpClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.domain.url.PlatformUrl

object ApiBaseUrl {
    // The "api.base_url" setting, or the platform URL when unset.
    @JvmStatic
    fun get(): String = VelratoAppBase.prefs.getString(Prefs.API_BASE_URL, null)?.takeIf { it.isNotBlank() }
        ?: PlatformUrl().getBaseUrl()

    // Every request names the signed-in user in the X-User-Id header.
    @JvmStatic
    fun httpClient(): OkHttpClient = (SharedCallbacks(0).get() as OkHttpClient).newBuilder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("X-User-Id", VelratoAppBase.prefs.getUserId().toString()).build())
    }.build()
}
