/*
 * Shows the past results of one activity definition. It first looks up the definition's video URL
 * directly in the database in onCreate, then asks ActivityDetailHistoryPresenter for the history
 * of the current filter type. The presenter answers with showHistory, showFilterValue and
 * showFilterTypeName. Bar heights scale each result's value against the highest value, and tapping
 * the filter name steps to the next type and reloads. Both adapters get the same result list, and
 * taps from either arrive through ActivityHistoryBus as a position that select applies to both, so
 * a bar and its row are marked together.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as D
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapToList
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailHistoryPresenter
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

/** An activity's demo video (when it has one) and past results (a graph of the chosen filter type's values and a list) with the highest value. */
class ActivityDetailHistoryActivity : BaseActivity(), ActivityDetailHistoryPresenter.View {

    @Inject lateinit var presenter: ActivityDetailHistoryPresenter

    lateinit var filterName: TextView
    lateinit var filterValue: TextView
    lateinit var graph: RecyclerView
    lateinit var results: RecyclerView
    /**
     * Starts as DURATION, may be replaced by the intent extra, and then cycles on each tap of the
     * filter name.
     */
    private var filterType = ActivityHistoryFilterType.DURATION
    /**
     * -1 means nothing is selected; showHistory resets it to -1 for every new list.
     */
    private var selected = -1
    /**
     * Divisor for bar heights. It starts at 1 and never reaches zero or below; see
     * showFilterValue.
     */
    private var highestValue = 1f
    /**
     * A bar is 8 dp plus up to 112 dp in proportion to its value. At density 2, a value of 50
     * against a highest value of 100 gives 16 + 224 * 0.5 = 128 px and a top margin of 240 - 128 =
     * 112 px.
     */
    private val bars = SimpleListAdapter(emptyList<ActivityHistoryInteractor.Result>(), { ActivityHistoryGraphItemViewHolder(View(it.context)) }) { holder, result ->
        val height = dp(8) + (dp(112) * presenter.valueOf(result, filterType) / highestValue).toInt()
        // The top margin stands every bar on the graph's baseline, 120 dp down; the end margin keeps a gap to the next bar.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(dp(24), height).apply { setMargins(0, dp(120) - height, dp(8), 0) }
        mark(holder.itemView, result)
    }
    /**
     * Each row joins the date, the duration in seconds and the sets with two spaces, skipping
     * parts that are null or empty. Sets read "reps x weight" and are comma-separated.
     */
    private val rows = SimpleListAdapter(emptyList<ActivityHistoryInteractor.Result>(), { ActivityHistoryListItemViewHolder(SimpleListAdapter.row(it)) }) { holder, result ->
        val activity = result.activity
        val sets = result.sets.joinToString(", ") { "${it.reps} x ${it.weight}" }
        (holder.itemView as TextView).text = listOf(activity.date?.formatDate(), "${activity.durationInSeconds} s", sets).filter { !it.isNullOrEmpty() }.joinToString("  ")
        mark(holder.itemView, result)
    }
    // A tap on a bar selects its row, a tap on a row selects its bar.
    private val subscriptions = listOf(ActivityHistoryBus.onGraphItemClicked.subscribeOnNext { select(it.position) },
        ActivityHistoryBus.onListItemClicked.subscribeOnNext { select(it.position) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getActivityComponent(this).inject(this)
        filterName = TextView(this)
        filterValue = TextView(this)
        graph = SimpleListAdapter.list(this, bars).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }
        results = SimpleListAdapter.list(this, rows)
        val definitionId = intent.getLongExtra(EXTRA_DEFINITION_ID, 0L)
        // Runs while onCreate runs. With no matching row, firstOrNull gives null and the video is
        // left out.
        val videoUrl = SelectDatabaseOperation(SqlQueryBuilder().from(D.TABLE).where(D.ID).isEqualTo(definitionId).build()).execute()
            .mapToList { CursorHelper.getString(it, D.VIDEO_URL) }.firstOrNull()
        setContentView(ScrollView(this).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The video gets full width and a 16:9 height in whole pixels; for example, 1080
                // px wide gives 1080 * 9 / 16 = 607 px.
                if (!videoUrl.isNullOrEmpty()) addView(ActivityVideoView(context, null).also { it.videoUrl = videoUrl },
                    LinearLayout.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16)
                addView(filterName)
                addView(filterValue)
                addView(graph)
                addView(results)
            })
        })
        // Set before the first loadHistory call, so the presenter's answers have a view to reach.
        presenter.view = this
        // A missing extra, or one of another type, keeps DURATION.
        filterType = intent.getSerializableExtra(EXTRA_FILTER_TYPE) as? ActivityHistoryFilterType ?: filterType
        // A tap on the filter name picks the next filter type.
        filterName.setOnClickListener {
            // Steps through the enum in declaration order and wraps around: with n types, ordinal
            // n - 1 goes back to 0.
            filterType = ActivityHistoryFilterType.values().let { it[(filterType.ordinal + 1) % it.size] }
            presenter.loadHistory(definitionId, filterType)
        }
        presenter.loadHistory(definitionId, filterType)
    }

    override fun onDestroy() {
        // Cleared before the presenter is destroyed, so the presenter holds no reference to this
        // activity.
        presenter.view = null
        presenter.onDestroy()
        // ActivityHistoryBus is one shared object and these subscriptions were made at
        // construction. They must end here, or clicks would keep reaching this finished activity.
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }

    /**
     * Keeps only Result entries and gives the same list to both adapters, so a position from
     * either bus stream names the same result in the graph and the list.
     */
    override fun showHistory(historyResults: ArrayList<*>) {
        val shown = historyResults.filterIsInstance<ActivityHistoryInteractor.Result>()
        selected = -1
        bars.items = shown
        rows.items = shown
    }

    /**
     * Rebinding both adapters lets mark recolor every bar and row against the new position.
     */
    private fun select(position: Int) {
        selected = position
        bars.notifyDataSetChanged()
        rows.notifyDataSetChanged()
    }

    private fun mark(view: View, result: ActivityHistoryInteractor.Result) {
        // Positions are looked up in rows.items, which is the same list the bars show.
        view.isSelected = rows.items.indexOf(result) == selected
        // Selected views get one fixed color. Unselected rows get 0, which is fully transparent,
        // and unselected bars get another fixed color.
        view.setBackgroundColor(if (view.isSelected) 0xFF1E88E5.toInt() else if (view is TextView) 0 else 0xFFB0BEC5.toInt())
    }

    /**
     * Truncates toward zero: at density 2.625, dp(8) is 21.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    override fun showFilterValue(filterType: ActivityHistoryFilterType, highestValue: Float) {
        // A highest value of zero or less becomes 1, so bar heights never divide by it.
        this.highestValue = highestValue.takeIf { it > 0f } ?: 1f
        bars.notifyDataSetChanged()
        // Whole numbers show without decimals and others with one, so 12 shows "12" and 7.5 shows
        // "7.5" with the default locale's decimal mark. The raw parameter is shown, not the
        // guarded divisor.
        filterValue.text = if (highestValue % 1f == 0f) highestValue.toInt().toString() else String.format("%.1f", highestValue)
    }

    override fun showFilterTypeName(nameStringResId: Int) {
        filterName.setText(nameStringResId)
    }

    companion object {
        const val EXTRA_DEFINITION_ID = "extra_activity_definition_id"
        const val EXTRA_FILTER_TYPE = "extra_filter_type"
    }
}
