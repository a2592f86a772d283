// Stands in for Firebase Remote Config's internal.ConfigFetchHandler: with no server the cached config is the answer.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class ConfigFetchHandler {
    val fetchedConfigsCache = ConfigCacheClient()
    val executor = Executor { it.run() }

    /**
     * The interval and headers are ignored. Firebase uses them for cache expiry and the fetch
     * request.
     */
    fun fetchIfCacheExpiredAndNotThrottled(
        cachedFetchConfigsTask: Task<ConfigContainer>,
        minimumFetchIntervalInSeconds: Long,
        customFetchHeaders: Map<String, String>,
    ): Task<FetchResponse> = Tasks.forResult(FetchResponse(if (cachedFetchConfigsTask.isSuccessful) cachedFetchConfigsTask.result else null))

    class FetchResponse(val fetchedConfigs: ConfigContainer?)
}
