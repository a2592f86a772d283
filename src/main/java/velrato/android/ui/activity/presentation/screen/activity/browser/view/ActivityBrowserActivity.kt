/*
 * Builds a screen of activity definitions in code: a search bar, a filter text line, an optional
 * muscle group picker, and a frame that stacks the list, the empty or error state and a centered
 * spinner. The intent extras set the club, search bar, filters, GPS-only mode, multi-select, dark
 * mode and flow config. onCreate reads them, wires the views and calls presenter.onScreenCreated
 * last. After that ActivityBrowserPresenter drives the screen through the ActivityBrowserView
 * callbacks: queries and page requests go to it, and it answers with showActivities,
 * appendActivities, the filter text methods, and returnResult followed by finishScreen. The inner
 * Adapter and RowDelegate draw both item kinds as padded text rows.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.presenter.ActivityBrowserPresenter
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.search.ActivityBrowserSearchMoreListItem
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** Searchable, paged list of activity definitions, with a muscle group filter when filters are enabled; a tap returns the activity as [ActivityBrowserResult]. */
class ActivityBrowserActivity : BaseActivity(), ActivityBrowserView {

    /**
     * Injected at the start of onCreate, so nothing may touch it before the inject call there.
     */
    @Inject lateinit var presenter: ActivityBrowserPresenter

    /**
     * Created with the activity; it keeps its own copy of the shown items so appendActivities can
     * add a page to them.
     */
    private val adapter = Adapter()
    private lateinit var searchBar: FixedSearchBar
    private lateinit var list: RecyclerView
    private lateinit var noContent: NoContentView
    private lateinit var progress: ProgressBar
    private lateinit var filterInfo: TextView
    private lateinit var pagination: RecyclerViewPaginationHandler
    /**
     * The club filter the presenter reads through getClubId. It comes from the intent (0 when the
     * extra is missing), and the presenter can replace it through setClubId.
     */
    private var clubId = 0L
    /**
     * Becomes true once any filter text is shown and false after hideFilters or clearFilters; the
     * presenter reads it through isFiltersVisible.
     */
    private var filtersVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first, because the listeners and lambdas built below call into
        // presenter.
        Injector.getActivityComponent(this).inject(this)
        searchBar = FixedSearchBar(this, null).apply { setHint(R.string.ui_search_activities) }
        val linearLayoutManager = LinearLayoutManager(this)
        list = RecyclerView(this).apply {
            layoutManager = linearLayoutManager
            adapter = this@ActivityBrowserActivity.adapter
        }
        noContent = NoContentView(this, null).apply {
            visibility = View.GONE
            // Taps on the empty or error state go to DispatchingOnClickListener together with this
            // activity.
            setOnClickListener(DispatchingOnClickListener(this@ActivityBrowserActivity, 0))
        }
        filterInfo = TextView(this).apply { visibility = View.GONE }
        progress = ProgressBar(this).apply { visibility = View.GONE }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchBar)
            addView(filterInfo)
            // The muscle group picker exists only when extra_enable_filters is true, and each pick
            // goes straight to the presenter.
            if (intent.getBooleanExtra("extra_enable_filters", false)) addView(RotatingSelectMuscleGroupView(context, null).apply {
                onMuscleGroupSelected = { this@ActivityBrowserActivity.presenter.filterByMuscleGroup(it) }
            })
            // The frame stacks its children, so the empty state sits over the list and the spinner
            // sits centered over both.
            addView(FrameLayout(context).apply {
                addView(list)
                addView(noContent)
                addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            })
        })
        // 0 when the extra is missing.
        clubId = intent.getLongExtra("extra_show_club_activities_only_with_club_id", 0L)
        // The search bar is shown unless extra_enable_search_bar is explicitly false. A missing
        // query leaves the bar's text untouched.
        setPrefilledQuery(intent.getStringExtra("extra_prefilled_query"), intent.getBooleanExtra("extra_enable_search_bar", true))
        // The handler's next-page index is passed straight to presenter.loadPage.
        pagination = RecyclerViewPaginationHandler(list, linearLayoutManager, 10)
        pagination.setNextPageListener(object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onLoadNextPage(nextPageIndex: Int) = presenter.loadPage(nextPageIndex)
        })
        // The view is attached before the GPS flag, the search listener and onScreenCreated, so
        // anything the presenter shows from them has a view to reach.
        presenter.view = this
        presenter.model.gpsTrackablesOnly = intent.getBooleanExtra("extra_show_gps_trackable_only", false)
        searchBar.setListener(object : FixedSearchBar.Listener {
            override fun onQueryChanged(query: String?) {
                // Paging state is reset before each new search, so page counting starts over for
                // the new query.
                pagination.reset()
                presenter.search(query)
            }
        })
        // Runs last, so every view, extra and listener above is ready when the presenter starts.
        presenter.onScreenCreated()
    }

    override fun onDestroy() {
        // The presenter is told first, while the activity is still intact.
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * as? turns a missing extra, or one of another type, into null, which falls back to a
     * default-built config.
     */
    override fun getFlowConfig(): ActivityFlowConfig =
        intent.getSerializableExtra("extra_activity_flow_config") as? ActivityFlowConfig ?: ActivityFlowConfig.Builder().build()

    override fun isDarkModeEnabled() = intent.getBooleanExtra("extra_enable_dark_mode", false)

    override fun setClubId(id: Long) {
        clubId = id
    }

    override fun getClubId() = clubId

    override fun isFiltersVisible() = filtersVisible

    override fun hideFilters() {
        filtersVisible = false
    }

    override fun isMultiSelectEnabled() = intent.getBooleanExtra("extra_enable_multi_select", false)

    override fun hideSearchBar() {
        searchBar.visibility = View.GONE
    }

    /**
     * A null query keeps whatever the bar already shows; visibility follows the flag either way.
     */
    override fun setPrefilledQuery(query: String?, isSearchBarEnabled: Boolean) {
        if (query != null) searchBar.query = query
        searchBar.visibility = if (isSearchBarEnabled) View.VISIBLE else View.GONE
    }

    override fun updateSearchQuery(searchQuery: String, updateFilterOptions: Boolean) {
        searchBar.query = searchQuery
    }

    /**
     * An empty bar reports null, so the presenter treats empty text and no query the same way.
     */
    override fun getSearchQuery(): String? = searchBar.query.ifEmpty { null }

    /**
     * Adds a page after the existing rows. With 10 rows shown and 5 new ones, the list becomes 15
     * items and rows 10 to 14 are announced as inserted, so the rows above are not rebound. The
     * empty state is left as it is.
     */
    override fun appendActivities(activities: List<ListItem>) {
        val start = adapter.itemCount
        adapter.setItems((adapter.all() + activities).toMutableList())
        adapter.notifyItemRangeInserted(start, activities.size)
    }

    /**
     * Replaces all rows and restarts paging for the new list. The empty or error view is not
     * hidden here; hideEmptyState and hideError do that.
     */
    override fun showActivities(activities: List<ListItem>) {
        pagination.reset()
        adapter.setItems(activities.toMutableList())
        adapter.notifyDataSetChanged()
        list.visibility = View.VISIBLE
    }

    /**
     * Empties the list and shows the no-results text in the shared no-content view; the list's own
     * visibility is not changed.
     */
    override fun showNoActivities() {
        adapter.setItems(ArrayList())
        adapter.notifyDataSetChanged()
        noContent.setContent(null, R.string.ui_no_activities_found)
        noContent.visibility = View.VISIBLE
    }

    /**
     * Only stores the result, which the caller receives when finishScreen ends the activity, so
     * this call must come first.
     */
    override fun returnResult(result: ActivityBrowserResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra(ActivityBrowserResult.EXTRA_RESULT, result))
    }

    override fun finishScreen() = finish()

    /**
     * Uses the search bar's window token, which Android sets only while the bar is attached to a
     * window.
     */
    override fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(searchBar.windowToken, 0)
    }

    override fun showTitle(title: String) {
        this.title = title
    }

    /**
     * The equipment, difficulty, option and count methods all write the same filterInfo line, so
     * each call replaces the text of the one before.
     */
    override fun showEquipmentFilter(setup: EquipmentFilterSetup) = showFilterText(setup.selectedKeys.joinToString(", "))

    /**
     * Difficulty names are lowercased and comma-joined; for example, values named EASY and HARD
     * read "easy, hard".
     */
    override fun showDifficulties(difficulties: List<Difficulty>) = showFilterText(difficulties.joinToString(", ") { it.name.lowercase() })

    /**
     * Nothing is removed from the adapter; rebinding every row just redraws them.
     */
    override fun clearSelection() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Hides the filter line, and the screen reports filters as hidden until the next filter text
     * is shown.
     */
    override fun clearFilters() {
        filtersVisible = false
        filterInfo.visibility = View.GONE
    }

    /**
     * Only selected options are listed, by title. With none selected, the line is shown but empty.
     */
    override fun showFilterOptions(options: List<BottomSheetFilterOptionItem>) =
        showFilterText(options.filter { it.isSelected }.joinToString(", ") { it.title })

    /**
     * The count is passed both as the plural quantity and as the format argument, so 1 and 3 each
     * pick their own plural form with the number filled in.
     */
    override fun showResultCount(count: Int) = showFilterText(resources.getQuantityString(R.plurals.activity_browser_result_count, count, count))

    /**
     * Shared by every filter text method: showing any text marks filters as visible.
     */
    private fun showFilterText(text: String) {
        filtersVisible = true
        filterInfo.text = text
        filterInfo.visibility = View.VISIBLE
    }

    /**
     * Error and empty state share one view, so showError replaces the no-results text, and
     * hideError and hideEmptyState hide the same view.
     */
    override fun showError() {
        noContent.setContent(null, R.string.ui_activities_load_error)
        noContent.visibility = View.VISIBLE
    }

    override fun hideError() {
        noContent.visibility = View.GONE
    }

    override fun hideEmptyState() {
        noContent.visibility = View.GONE
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    // Pages load without a separate "loading more" row, so there is nothing to hide.
    override fun hideLoadingMore() {}

    /**
     * Null messages are ignored.
     */
    override fun showMessage(message: String?) {
        if (message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The presenter is always told there are no active filters, whatever the filter line shows.
     */
    override fun hasActiveFilters() = false

    /**
     * Both view types map to a RowDelegate, so search-more rows and activity rows share one plain
     * text layout and differ only in binding.
     */
    private inner class Adapter : MultiViewTypeAdapter() {
        private val items = ArrayList<ListItem>()
        private val delegates = SparseArray<ViewTypeDelegateAdapter>().apply {
            put(ActivityBrowserItem.VIEW_TYPE, RowDelegate())
            put(ActivityBrowserSearchMoreListItem.VIEW_TYPE, RowDelegate())
        }

        /**
         * Returns the live list, not a copy; appendActivities only reads it to build a new list.
         */
        fun all(): List<ListItem> = items

        /**
         * The base adapter gets the list as passed, and this class keeps its own copy in items for
         * all().
         */
        override fun setItems(items: MutableList<ListItem>) {
            super.setItems(items)
            this.items.clear()
            this.items.addAll(items)
        }

        override fun getDelegateAdapters() = delegates
    }

    private inner class RowDelegate : ViewTypeDelegateAdapter, ActivityListItemViewHolder.OnItemClickedListener {
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // Every row is a TextView padded on all sides by keyline1, full width and as tall as
            // its text.
            val padding = resources.getDimensionPixelSize(R.dimen.keyline1)
            val row = TextView(parent.context).apply {
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return ActivityListItemViewHolder(row)
        }

        /**
         * The cast holds because onBindViewHolder attaches this listener only to
         * ActivityBrowserItem rows.
         */
        override fun onItemClicked(item: ListItem) = presenter.onItemClicked(item as ActivityBrowserItem)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
            val row = holder.itemView as TextView
            holder as ActivityListItemViewHolder
            // Holders are recycled, so the item and the listener are set again on every bind.
            holder.item = item
            if (item is ActivityBrowserItem) {
                // Nulls are dropped before joining: a name with equipment reads "name ·
                // equipment", and a name alone reads just the name.
                row.text = listOfNotNull(item.name, item.equipment).joinToString(" · ")
                holder.onItemClickedListener = this
            } else {
                row.setText(R.string.ui_search_more)
                // Clearing the listener stops a recycled holder from still reporting a previous
                // activity row's taps on this search-more row.
                holder.onItemClickedListener = null
            }
        }
    }
}
