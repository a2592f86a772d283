package velrato.android.virtuagym.domain.sync.task.group

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.domain.api.group.GroupRequester
import velrato.android.common.domain.model.group.Group
import javax.inject.Inject

class DownloadJoinedGroups @Inject constructor() {

    fun run(): Single<Int> = GroupRequester().getGroups().map(ActivityMappingFunc(this, 23)).map { it as Int }

    companion object {
        /** The groups the user has joined, in server order. */
        val joinedGroups = mutableListOf<Group>()

        /** Stores the downloaded joined groups; the result ends the sync step. */
        fun saveGroups(task: DownloadJoinedGroups, list: List<*>): Any = synchronized(joinedGroups) {
            // Clearing and refilling under one lock keeps readers that lock joinedGroups from
            // seeing a half-filled list.
            joinedGroups.clear()
            // Items that are not Group are dropped, so the count can be lower than list.size.
            joinedGroups.addAll(list.filterIsInstance<Group>())
            joinedGroups.size
        }
    }
}
