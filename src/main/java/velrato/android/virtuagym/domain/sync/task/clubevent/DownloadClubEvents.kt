package velrato.android.virtuagym.domain.sync.task.clubevent

import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

/** Downloads the club's schedule events and stores them; emits the number stored. */
class DownloadClubEvents @Inject constructor() : Single.OnSubscribe<Int> {
    override fun call(subscriber: SingleSubscriber<in Int>) {
        TODO("see the issue on the club schedule")
    }
}
