/*
 * An Rx error callback that passes each Throwable to Logger.log.
 */
package velrato.android.common.data.rxjava

import rx.functions.Action1
import velrato.android.logging.Logger

class OnErrorLogException : Action1<Throwable> {
    override fun call(t: Throwable) {
        Logger.log(t)
    }
}
