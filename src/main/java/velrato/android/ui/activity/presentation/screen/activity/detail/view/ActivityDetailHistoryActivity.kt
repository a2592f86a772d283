package velrato.android.ui.activity.presentation.screen.activity.detail.view

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as D
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapToList
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailHistoryPresenter
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

/** An activity's demo video (when it has one) and past results with the highest value of the chosen filter type. */
class ActivityDetailHistoryActivity : BaseActivity(), ActivityDetailHistoryPresenter.View {

    @Inject lateinit var presenter: ActivityDetailHistoryPresenter

    lateinit var filterName: TextView
    lateinit var filterValue: TextView
    lateinit var results: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getActivityComponent(this).inject(this)
        filterName = TextView(this)
        filterValue = TextView(this)
        results = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val definitionId = intent.getLongExtra(EXTRA_DEFINITION_ID, 0L)
        val videoUrl = SelectDatabaseOperation(SqlQueryBuilder().from(D.TABLE).where(D.ID).isEqualTo(definitionId).build()).execute()
            .mapToList { CursorHelper.getString(it, D.VIDEO_URL) }.firstOrNull()
        setContentView(ScrollView(this).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                if (!videoUrl.isNullOrEmpty()) addView(ActivityVideoView(context, null).also { it.videoUrl = videoUrl },
                    LinearLayout.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels * 9 / 16)
                addView(filterName)
                addView(filterValue)
                addView(results)
            })
        })
        presenter.view = this
        var filterType = intent.getSerializableExtra(EXTRA_FILTER_TYPE) as? ActivityHistoryFilterType ?: ActivityHistoryFilterType.DURATION
        // A tap on the filter name picks the next filter type.
        filterName.setOnClickListener {
            filterType = ActivityHistoryFilterType.values().let { it[(filterType.ordinal + 1) % it.size] }
            presenter.loadHistory(definitionId, filterType)
        }
        presenter.loadHistory(definitionId, filterType)
    }

    override fun onDestroy() {
        presenter.view = null
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showHistory(futureHistoryResults: ArrayList<*>) {
        results.removeAllViews()
        for (result in futureHistoryResults.filterIsInstance<ActivityHistoryInteractor.Result>()) {
            val activity = result.activity
            val sets = result.sets.joinToString(", ") { "${it.reps} x ${it.weight}" }
            results.addView(TextView(this).apply {
                text = listOf(activity.date?.formatDate(), "${activity.durationInSeconds} s", sets).filter { !it.isNullOrEmpty() }.joinToString("  ")
            })
        }
    }

    override fun showFilterValue(filterType: ActivityHistoryFilterType, highestValue: Float) {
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
