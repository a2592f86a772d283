/*
 * Shows challenges in a two-column grid with an optional search bar, pull-to-refresh and
 * page-by-page loading, acting as the presenter's View. onCreate injects dependencies, wires the
 * search bar, grid, scroll listener, adapter and pagination handler, and only then sets itself as
 * the presenter's view. onResume asks the presenter to load through onScreenShown, and onPause
 * clears the presenter's subscriptions. The presenter drives the screen back through the loader,
 * item, empty-state and query callbacks.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.adjustForBrandAwareToolbar
import velrato.android.common.extensions.applyBackArrowWhiteBrandColor
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.visible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeGridAdapter
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeOverviewItemDecoration
import velrato.android.virtuagym.presentation.screen.challenge.overview.presenter.ChallengeOverviewPresenter
import kotlinx.android.synthetic.main.activity_challenge_overview.*
import javax.inject.Inject

class ChallengeOverviewActivity : BaseActivity(), ChallengeOverviewPresenter.View {

    @Inject
    internal lateinit var presenter: ChallengeOverviewPresenter

    private lateinit var recyclerViewPaginationHandler: RecyclerViewPaginationHandler

    /**
     * Read lazily from the launching intent; stays null when the extra is absent, and is handed to
     * the presenter through getQuery.
     */
    private val prefilledSearchQuery: String? by lazy {
        intent.getStringExtra("extra_prefilled_query")
    }

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    private lateinit var adapter: ChallengeGridAdapter

    @Inject
    lateinit var networkDetector: NetworkDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_overview)
        Injector.obtain(this).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.applyBackArrowWhiteBrandColor()

        // Search appears when either the club feature or the user permission allows it; otherwise
        // the bar is hidden and the toolbar gets a plain title instead.
        val shouldShowSearch = clubFeatures.hasChallengeSearch() || userDetails.canSearchChallenges()
        if (shouldShowSearch) {
            search_bar.setHint(R.string.search_challenges)
            search_bar.setListener(object : FixedSearchBar.Listener {
                override fun onQueryChanged(query: String?) {
                    presenter.search(query)
                }
            })
        } else {
            search_bar.gone()
            toolbar.setTitle(R.string.challenges)
        }

        grid.adjustForBrandAwareToolbar(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        val layoutManager = GridLayoutManager(this, 2)

        // Sub-header rows and any unmatched view type fill both columns, while view type 2 takes
        // one column, so two such items share a row. The lookup reads the adapter only during
        // layout, after it is assigned further down.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                return when (viewType) {
                    ChallengeGridAdapter.ChallengeViewType.subHeaderViewType -> 2
                    2 -> 1
                    else -> 2
                }
            }
        })

        grid.addItemDecoration(ChallengeOverviewItemDecoration())
        grid.layoutManager = layoutManager
        grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Drop the search field's focus and hide the keyboard once the user starts dragging the grid
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    search_bar.findViewById<EditText>(R.id.search).clearFocus()
                    val inputMethodManager = search_bar.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(search_bar.windowToken, 0)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // Tapping a grid item opens that challenge's detail screen through the presenter's
        // navigator.
        adapter = ChallengeGridAdapter { presenter.navigator.openChallengeDetail(it) }
        grid.adapter = adapter
        recyclerViewPaginationHandler = RecyclerViewPaginationHandler(grid, layoutManager, 5).apply {
            setNextPageListener(object : RecyclerViewPaginationHandler.NextPageListener {
                override fun onLoadNextPage(nextPageIndex: Int) {
                    // Each further page is requested with the presenter's current query, so paging
                    // keeps any active search filter.
                    presenter.loadChallengesPage(nextPageIndex, presenter.query)
                }
            })
        }
        // Pull-to-refresh reruns the same load path as onResume; clearEmptyState later stops the
        // spinner.
        swipe_refresh.setOnRefreshListener { presenter.onScreenShown() }
        // Set last so that any presenter callback finds the adapter and pagination handler already
        // initialised.
        presenter.view = this
    }

    override fun setSearchQuery(query: String) {
        // Posted to the toolbar's queue, so the query is written after the current work on the
        // main thread instead of immediately.
        toolbar.post { search_bar.query = query }
    }

    override fun showLoader() {
        loader.visible()
    }

    override fun hideLoader() {
        loader.gone()
    }

    override fun hideErrorMessage() {
        // Only resets the pagination handler's state; no message view is touched here.
        recyclerViewPaginationHandler.reset()
    }

    override fun getQuery() = prefilledSearchQuery


    override fun showItems(items: List<ListItem>) {
        // A mutable copy replaces the adapter's items, followed by a full redraw rather than
        // per-item change notices.
        adapter.setItems(items.toMutableList())
        adapter.notifyDataSetChanged()
    }

    override fun showContent() {
        no_content.visibility = View.GONE
    }

    override fun showEmptyState() {
        // The text is chosen from connectivity at call time: "not found" when connected, the
        // no-network message when offline.
        val errorMessageResId = if (networkDetector.isConnected()) R.string.challenges_not_found else R.string.error_no_network_connection
        no_content.setContent(null, errorMessageResId)
        no_content.visibility = View.VISIBLE
        loader.visibility = View.GONE
    }

    override fun clearEmptyState() {
        // Only stops the pull-to-refresh spinner; the empty-state view is left as it is.
        swipe_refresh.isRefreshing = false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onResume() {
        super.onResume()
        presenter.onScreenShown()
    }

    override fun onPause() {
        super.onPause()
        // Dropping the subscriptions on pause means loading starts again through onScreenShown in
        // onResume.
        presenter.subscriptions.clear()
    }

    companion object
}
