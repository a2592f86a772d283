package velrato.android.common.domain.sync.task.club

import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import javax.inject.Inject

/** Downloads the club's goals (stored through ReplaceClubGoalsForClub). */
class ClubGoalSyncTask @Inject constructor() {
    @Inject
    lateinit var clubGoalDataMapper: ClubGoalDataMapper
}
