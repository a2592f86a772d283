/*
 * Builds one Retrofit instance on first use, from the configured base URL and the client that adds
 * the user header, with Moshi for JSON. The challenges API is then created from that instance.
 */
package velrato.android.common.data.api

import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import velrato.android.virtuagym.domain.api.challenge.ChallengesApi
import javax.inject.Inject

class RetrofitApiClient @Inject constructor() {

    val retrofit: Retrofit by lazy {
        // Retrofit needs a base URL ending in "/", so trailing slashes are cut and exactly one is
        // added. The URL is fixed at first access, so later changes to the setting are not seen.
        Retrofit.Builder()
            .baseUrl(ApiBaseUrl.get().trimEnd('/') + "/")
            .client(ApiBaseUrl.httpClient())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
    }

    val challengesApi: ChallengesApi by lazy { retrofit.create(ChallengesApi::class.java) }
}
