/*
 * Gives access to the Firebase Remote Config singleton, looked up lazily on first use.
 */
package velrato.android.common.data.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject

class FirebaseRemoteConfigInteractor @Inject constructor() {
    val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
}
