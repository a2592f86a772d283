package velrato.android.common.domain.sync

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

/** When each kind of data was last synced (epoch ms in the preferences). */
class CommonSyncTimestampTracker @Inject constructor() {

    enum class Options { ACTIVITY, USER, CLUB, CHALLENGE, FOOD }

    /**
     * A kind never synced reads as epoch 0.
     */
    fun getLastSync(option: Options): Timestamp = Timestamp.fromMillis(VelratoAppBase.prefs.getLong(key(option), 0L))

    fun setSynced(option: Options, at: Timestamp = Timestamp.Factory.now()) = VelratoAppBase.prefs.setLong(key(option), at.toMillis())

    /**
     * For example, FOOD is kept under "sync.last.food". Renaming an option loses its stored time.
     */
    private fun key(option: Options) = "sync.last." + option.name.lowercase()
}
