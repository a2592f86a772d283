package velrato.android.virtuagym.domain.sync.task.group

import javax.inject.Inject

class DownloadJoinedGroups @Inject constructor() {
    companion object {
        /** Stores the downloaded joined groups; the result ends the sync step. */
        fun saveGroups(task: DownloadJoinedGroups, list: List<*>): Any = TODO("see the issue on groups")
    }
}
