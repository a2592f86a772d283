// Stands in for Firebase Remote Config's internal.ConfigCacheClient.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigCacheClient {
    fun get(): Task<ConfigContainer> = Tasks.forResult(ConfigContainer())
}
