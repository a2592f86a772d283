package androidx.camera.camera2.internal.compat.workaround

import androidx.camera.core.internal.b
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import velrato.android.logging.Logger

// The app's outlined completion listener (an R8-synthesized class placed in this package).
class a_2(private val receiver: Any, private val kind: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        when (kind) {
            // The 12-hour remote config fetch finished: activate what was fetched, or log the failure.
            26 -> if (task.isSuccessful) {
                (receiver as FirebaseRemoteConfigInteractor).remoteConfig.activate().addOnFailureListener(b(0))
            } else {
                Logger.d("Remote config fetch failed: " + task.exception?.message)
            }
        }
    }
}
