/*
 * Hosts the home screen: it wires the club switch and three shortcut buttons, then on a first
 * creation only adds the community fragment and one banner fragment per club banner. Banners come
 * from a ClubBannerSyncTask run whose result is mapped to the Banner items in the task's shared
 * static list. The subscription is kept in a list and ended in onDestroyView. Because a restored
 * child fragment manager brings back its own fragments, the fragment transactions are skipped when
 * there is saved state.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import rx.Subscription
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.coachfinder.coachoverview.view.CoachOverviewActivity
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutBrowserActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** The home screen: the club switch header and the home cards (the challenge card among them). */
class CustomHomeScreenFragment : Fragment() {

    /**
     * Set in onAttach, so it is ready before onCreateView and onViewCreated run.
     */
    @Inject
    lateinit var presenter: Presenter
    /**
     * Banner subscriptions opened in onViewCreated; onDestroyView unsubscribes and empties it.
     */
    private val subscriptions = ArrayList<Subscription>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here rather than in onCreate so the fields are filled as soon as the
        // fragment is tied to its host.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_custom_home_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Action 4 of the shared click dispatcher, with this fragment as its owner.
        view.findViewById<View>(R.id.home_club_switch).setOnClickListener(HomeCommunityClickDispatcher(this, 4))
        view.findViewById<View>(R.id.home_workouts).setOnClickListener { startActivity(Intent(it.context, WorkoutBrowserActivity::class.java)) }
        view.findViewById<View>(R.id.home_coaches).setOnClickListener { startActivity(Intent(it.context, CoachOverviewActivity::class.java)) }
        view.findViewById<View>(R.id.home_search).setOnClickListener { startActivity(Intent(it.context, ExploreSearchActivity::class.java)) }
        // The listeners above are set on every view creation; the child fragments below are added
        // only once, because after recreation the child fragment manager restores them and adding
        // them again would duplicate the community card and every banner.
        if (savedInstanceState != null) return
        childFragmentManager.beginTransaction().replace(R.id.home_community, HomeCommunityFragment()).commit()
        // The map step runs after the sync task finishes. It reads the static banners list under a
        // lock on that same list and keeps only Banner instances, so other entries are dropped. An
        // empty list adds no banner fragments.
        val banners = ClubBannerSyncTask().run().map {
            synchronized(ClubBannerSyncTask.banners) { ClubBannerSyncTask.banners.filterIsInstance<ClubBannerItemFragment.Banner>() }
        }
        // One child fragment is added per banner, in list order, each in its own transaction. The
        // isAdded check skips the transactions when the result arrives after the fragment has left
        // its host.
        subscriptions += RxJavaExtensionsUtils.subscribeWith(banners.applySchedulers()) { list ->
            if (isAdded) list.forEach { childFragmentManager.beginTransaction().add(R.id.home_banners, ClubBannerItemFragment.newInstance(it)).commit() }
        }
    }

    override fun onDestroyView() {
        // Ending the subscriptions here stops a late banner result from adding fragments to a view
        // that no longer exists.
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
        super.onDestroyView()
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var navigator: Navigator
    }
}
