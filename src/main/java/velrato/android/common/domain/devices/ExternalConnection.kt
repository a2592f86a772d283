package velrato.android.common.domain.devices

import velrato.android.common.data.unit.Timestamp

/** A service outside the app (e.g. Google Fit) the user can connect. */
abstract class ExternalConnection {

    abstract fun isSyncAvailable(): Boolean

    interface Syncable {
        fun getLastSync(): Timestamp
        fun isSyncDisabled(): Boolean
    }
}
