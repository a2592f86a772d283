/*
 * Shows the leaderboard tab for one challenge, which is read from the fragment arguments under
 * "extra_challenge". The presenter is injected when the view is created. Once the view exists, the
 * fragment wires a RecyclerView with a pagination handler and adapter, registers itself as the
 * presenter's view, and gives the presenter a header item built from the challenge. It then asks
 * the presenter to reload. The presenter calls back through the View methods, which either replace
 * the list, append to it, or swap the list for a NoContentView with a matching icon and message.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.visible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardHeaderItem
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter.ChallengeLeaderboardPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter.ChallengeLeaderboardHeaderItemRankListener
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

class ChallengeLeaderboardFragment : Fragment(),
    ChallengeLeaderboardPresenter.View {

    @Inject
    lateinit var presenter: ChallengeLeaderboardPresenter

    /**
     * Nullable because it can only be built once the RecyclerView exists in onViewCreated;
     * showLeaderboard uses a safe call on it.
     */
    private var paginationHandler: RecyclerViewPaginationHandler? = null
    private val adapter = ChallengeLeaderboardAdapter()

    /**
     * Read from the arguments on every access, so it needs newInstance, or an equivalent bundle
     * with the same key, to have been used; otherwise the !! throws.
     */
    override val challenge: Challenge
        get() = arguments!!.getSerializable("extra_challenge") as Challenge

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection happens here so the lateinit presenter is set before onViewCreated touches it.
        Injector.fragmentComponent(this).inject(this)
        return inflater.inflate(R.layout.fragment_challenge_ranking, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        paginationHandler = RecyclerViewPaginationHandler(
            recyclerView,
            recyclerView.layoutManager as LinearLayoutManager,
            30
        )
        // The callback receives this fragment, so paging requests are routed back through it.
        paginationHandler!!.setListener(InitListCallback(this))
        recyclerView.adapter = adapter

        presenter.view = this

        val challengeHasGoal = challenge.hasGoal()
        // With a goal, every enum option is offered in declaration order; without one, only the
        // in-progress and buddies-progress rankings are offered.
        val options = if (challengeHasGoal) {
            ChallengeLeaderboardRankOption.values().toList()
        } else {
            listOf(
                ChallengeLeaderboardRankOption.RANKING_TYPE_IN_PROGRESS,
                ChallengeLeaderboardRankOption.RANKING_TYPE_BUDDIES_PROGRESS
            )
        }

        // The first offered option is the initial selection, so in-progress is the default for
        // challenges without a goal.
        val firstSelectableOption = options[0]
        val headerItemListener = ChallengeLeaderboardHeaderItemRankListener(presenter)
        // Counts as completed only when the progress percent is exactly 100; 99 is still not
        // completed.
        val challengeCompleted = presenter.view.challenge.getProgressPercent() == 100
        presenter.headerItem = ChallengeLeaderboardHeaderItem(options, firstSelectableOption, headerItemListener, challengeCompleted)

        presenter.reloadRankedUsers()
    }

    override fun showLeaderboard(rankedUsers: List<ListItem>) {
        // A full result set replaces whatever pages were already shown, so the pagination handler
        // is reset along with the items.
        paginationHandler?.reset()
        adapter.setItems(rankedUsers)
        requireView().findViewById<RecyclerView>(R.id.list).visible()
    }

    /**
     * Appends in place and notifies only the new range, so existing rows are not rebound. For
     * example, with 30 items shown and 30 arriving, the range inserted starts at 30 and covers 30
     * items. This relies on adapter.items being a mutable list.
     */
    override fun showAppendedUsers(rankedUsers: List<ListItem>) {
        val previousListSize = adapter.items.size
        val itemsAddedCount = rankedUsers.size
        adapter.items.addAll(rankedUsers)
        adapter.notifyItemRangeInserted(previousListSize, itemsAddedCount)
    }

    /**
     * Uses safe calls on view, so it does nothing if the view is already gone. It shows the
     * no-content widget and hides the list, which is the reverse of showContent.
     */
    fun showNoContent(iconResId: Int, messageResId: Int) {
        view?.findViewById<NoContentView>(R.id.no_content)?.let {
            it.setIconAndMessage(iconResId, messageResId)
            it.visibility = View.VISIBLE
        }

        view?.findViewById<RecyclerView>(R.id.list)?.gone()
    }

    override fun showEmptyState() {
        showNoContent(R.drawable.ic_challenge_stars, R.string.challenge_leaderboard_no_filter_results)
    }

    override fun showContent() {
        requireView().findViewById<RecyclerView>(R.id.list)!!.visible()
        requireView().findViewById<NoContentView>(R.id.no_content)!!.gone()
    }

    override fun showError() {
        showNoContent(R.drawable.ic_no_network_connection, R.string.error_no_network_connection)
    }

    /**
     * Reuses the no-content path with the "no participants" message rather than just hiding the
     * list.
     */
    override fun hideLeaderboard() {
        showNoContent(R.drawable.ic_challenge_stars, R.string.challenge_leaderboard_no_participants)
    }

    companion object {
        fun newInstance(challenge: Challenge) = ChallengeLeaderboardFragment().apply {
            // The key must match the one read by the challenge getter.
            arguments = Bundle().apply { putSerializable("extra_challenge", challenge) }
        }
    }
}

