/*
 * Lists coaches. onCreate shows a list built around a CoachOverviewAdapter, loads the coaches,
 * wraps each one in a CoachItem and refreshes the adapter. The activity is the adapter's listener,
 * and a coach click starts CoachDetailActivity with the coach's id in EXTRA_COACH_ID. The load
 * subscription is ended in onDestroy.
 */
package velrato.android.virtuagym.presentation.screen.coachfinder.coachoverview.view

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import rx.Subscription
import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coachfinder.coachdetail.view.CoachDetailActivity

/** The coach finder: the club's coaches; a tap opens the coach's profile. */
class CoachOverviewActivity : FitnessBaseActivity(), CoachOverviewAdapter.Listener {

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = CoachOverviewAdapter(this)
        setContentView(SimpleListAdapter.list(this, adapter))
        // The empty error handler ignores failures, so a failed load leaves the list empty.
        subscription = RxJavaExtensionsUtils.applySchedulers(CoachRequester().getCoaches()).subscribe({ coaches ->
            adapter.items = coaches.map { CoachOverviewAdapter.CoachItem(it) }
            // Needed because assigning items does not refresh the adapter by itself.
            adapter.notifyDataSetChanged()
        }, {})
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Only coach.id is passed on; pictureHolder is not used here.
     */
    override fun onCoachClicked(coach: CoachProfile, pictureHolder: RelativeLayout) {
        startActivity(Intent(this, CoachDetailActivity::class.java).putExtra(CoachDetailActivity.EXTRA_COACH_ID, coach.id))
    }
}
