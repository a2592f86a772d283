// Stands in for Firebase Remote Config's FirebaseRemoteConfig: no config server, so nothing is ever fetched or activated.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

class FirebaseRemoteConfig {
    val fetchHandler = ConfigFetchHandler()

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
