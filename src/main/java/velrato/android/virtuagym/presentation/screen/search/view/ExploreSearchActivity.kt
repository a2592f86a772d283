/*
 * Searches local activity definitions and workout plans each time the text changes. Matches become
 * a flat rows list: a Header followed by its results for each group that has any, and the
 * RecyclerView adapter chooses the view type by row class. Header holders carry the group kind and
 * result holders the found object; their clicks come back to this activity as onHeaderClicked and
 * onResultClicked. show runs the database query and the blocking repository call on the thread
 * that delivers the text change.
 */
package velrato.android.virtuagym.presentation.screen.search.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapToList
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutBrowserActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/**
 * Explore search: the activities and workouts whose name holds the typed text, each kind under its header.
 * A header opens its full browser, a result the activity's history or the workout.
 */
class ExploreSearchActivity : FitnessBaseActivity(), ExploreSearchHeaderItemViewHolder.Listener, ExploreSearchResultItemViewHolder.Listener {

    /**
     * title is a string resource id; kind is ACTIVITIES or WORKOUTS.
     */
    private class Header(val title: Int, val kind: Int)
    /**
     * localId comes from the activity_definition _id column.
     */
    private class FoundActivity(val localId: Long, val name: String)

    private lateinit var search: EditText
    /**
     * Holds Header, FoundActivity and PlanDefinition objects mixed together; the adapter reads
     * them by position and show replaces the whole list.
     */
    private var rows: List<Any> = emptyList()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size
        // Type 0 means a header; every other row is a result.
        override fun getItemViewType(position: Int) = if (rows[position] is Header) 0 else 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == 0) {
            // Header rows are bold; the activity is passed as their listener in the constructor.
            ExploreSearchHeaderItemViewHolder(SimpleListAdapter.row(parent).apply { setTypeface(null, Typeface.BOLD) }, this@ExploreSearchActivity)
        } else {
            // Result holders take their listener after construction, since their constructor has
            // no listener parameter.
            ExploreSearchResultItemViewHolder(SimpleListAdapter.row(parent)).also { it.listener = this@ExploreSearchActivity }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val text = holder.itemView as TextView
            if (holder is ExploreSearchHeaderItemViewHolder) {
                // The header's kind is wrapped as the holder item; onHeaderClicked compares that
                // value with ACTIVITIES.
                holder.item = ExploreSearchHeaderItemViewHolder.Item((row as Header).kind)
                text.setText(row.title)
            } else {
                (holder as ExploreSearchResultItemViewHolder).item = row
                // Any result that is not a FoundActivity is taken to be a PlanDefinition.
                text.text = (row as? FoundActivity)?.name ?: (row as PlanDefinition).name
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id lets the framework save and restore the typed text with the view state.
        search = EditText(this).apply { id = R.id.search; isSingleLine = true; setHint(R.string.vg2_search) }
        // The text is trimmed first, so a query of only spaces behaves like an empty one.
        search.doAfterTextChanged { show(it.toString().trim()) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(SimpleListAdapter.list(context, adapter))
        })
    }

    private fun show(query: String) {
        // An empty query clears the list without touching the database.
        if (query.isEmpty()) {
            rows = emptyList()
            adapter.notifyDataSetChanged()
            return
        }
        // The query text is bound as a parameter inside %...%, so it matches anywhere in the name.
        // A % or _ typed by the user acts as a LIKE wildcard. Deleted definitions are left out,
        // and the results come sorted by name.
        val activities = SelectDatabaseOperation(SqlQueryBuilder.SqlQuery(
            "SELECT _id, name FROM activity_definition WHERE deleted = 0 AND name LIKE ? ORDER BY name", arrayOf("%$query%")))
            .execute().mapToList { FoundActivity(it.getLong(0), it.getString(1)) }
        // Loads every plan definition and blocks until it arrives, then filters in memory with a
        // case-insensitive contains. Order follows the repository.
        val workouts = PlanDefinitionRepository().getAll().toBlocking().value().filter { it.name.contains(query, ignoreCase = true) }
        // A group gets a header only when it has results. For example, two activity matches and no
        // workout matches give [activities header, activity, activity]. No matches at all give an
        // empty list.
        rows = (if (activities.isEmpty()) emptyList() else listOf(Header(R.string.explore_activities, ACTIVITIES)) + activities) +
            (if (workouts.isEmpty()) emptyList() else listOf(Header(R.string.workouts, WORKOUTS)) + workouts)
        adapter.notifyDataSetChanged()
    }

    /**
     * data is the header kind; it is compared with the Int ACTIVITIES by equality.
     */
    override fun onHeaderClicked(data: Any) {
        if (data == ACTIVITIES) {
            val config = ActivityFlowConfig.Builder().apply { isBrowseMode = true }.build()
            // The activity browser opens in browse mode with the current trimmed query, while the
            // workout browser opens without it.
            Navigator().also { it.activity = this }.openActivityBrowser(search.text.toString().trim(), false, config)
        } else {
            startActivity(Intent(this, WorkoutBrowserActivity::class.java))
        }
    }

    override fun onResultClicked(item: Any) {
        // A FoundActivity opens its history filtered by duration. Any other result is cast to
        // PlanDefinition, and its localId must be non-null or !! throws.
        if (item is FoundActivity) NavigatorActivityUI().openActivityHistory(item.localId, ActivityHistoryFilterType.DURATION)
        else NavigatorActivityUI().openWorkoutDetail((item as PlanDefinition).localId!!)
    }

    companion object {
        /**
         * Header kinds stored in Header.kind and read back in onHeaderClicked.
         */
        private const val ACTIVITIES = 0
        private const val WORKOUTS = 1
    }
}
