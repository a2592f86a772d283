package velrato.android.common.presentation.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Presenter {
    /** Work launched here runs on the main thread; one failing job does not cancel the others. */
    val presenterScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    open fun onDestroy() {
        // After cancel the scope stays cancelled, so later launches on it do not run.
        presenterScope.cancel()
    }
}
