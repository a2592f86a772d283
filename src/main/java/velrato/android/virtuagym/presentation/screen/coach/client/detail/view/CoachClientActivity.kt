package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.os.Bundle
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The coach's screen of the selected client (as CoachClientRepository reads it): products card, coaching tab and notes. */
class CoachClientActivity : FitnessBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_client)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.client_coaching_container, CoachClientCoachingFragment())
                .replace(R.id.client_notes_container, NoteOverviewFragment())
                .commitNow()
        }
    }
}
