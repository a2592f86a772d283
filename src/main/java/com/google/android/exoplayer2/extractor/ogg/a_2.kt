package com.google.android.exoplayer2.extractor.ogg

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

// The app's outlined task step (an R8-synthesized class placed in this package); kind 26 drops the fetch result.
class a_2(private val kind: Int) : SuccessContinuation<ConfigFetchHandler.FetchResponse, Void> {
    override fun then(result: ConfigFetchHandler.FetchResponse?): Task<Void> = when (kind) {
        26 -> Tasks.forResult<Void>(null)
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
