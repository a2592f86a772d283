package com.google.android.exoplayer2.analytics

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

// The app's outlined remote-config fetch step (an R8-synthesized class placed in this package).
class r(
    private val minimumFetchIntervalInSeconds: Long,
    private val fetchHandler: ConfigFetchHandler,
) : Continuation<ConfigContainer, Task<ConfigFetchHandler.FetchResponse>> {
    override fun then(task: Task<ConfigContainer>): Task<ConfigFetchHandler.FetchResponse> =
        fetchHandler.fetchIfCacheExpiredAndNotThrottled(task, minimumFetchIntervalInSeconds, HashMap())
}
