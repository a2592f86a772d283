/*
 * Shows training days as rows in a LinearLayout inside a ScrollView, under a "Train today" button
 * whose clicks go to a HomeCommunityClickDispatcher. The nested Presenter reads the days from the
 * activity table with raw SQL and flags a day's rows as deleted. The activity inflates one row per
 * loaded item. When a row reports a delete, the activity tells the presenter and drops that row by
 * its tag.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.mapToList
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** The days on which the user trained, newest first; a row opens its day, its delete button removes the day's activities. */
class WorkoutHistoryActivity : AppCompatActivity(), WorkoutHistoryItemViewHolder.OnItemDeleteClickListener {

    @Inject
    lateinit var presenter: Presenter

    lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter is used below to load the items and to give
        // each row its navigator.
        Injector.getActivityComponent(this).inject(this)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(Button(context).apply {
                    text = "Train today"
                    setOnClickListener(HomeCommunityClickDispatcher(this@WorkoutHistoryActivity, 25))
                })
                addView(list)
            })
        })
        RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(presenter.loadItems())) { items ->
            for (item in items) {
                // Inflating with list as parent but attachToRoot false gives the row the list's
                // layout params. The addView call below attaches it.
                val row = LayoutInflater.from(this).inflate(R.layout.view_holder_workout_history_item, list, false)
                WorkoutHistoryItemViewHolder(row, presenter.navigator).apply { onItemDeleteClickListener = this@WorkoutHistoryActivity }.bind(item)
                // The tag lets onItemDeleteClicked find this row. findViewWithTag compares with
                // equals, and WorkoutHistoryItem keeps identity equality, so only this same
                // instance matches.
                row.tag = item
                list.addView(row)
            }
        }
    }

    override fun onItemDeleteClicked(item: WorkoutHistoryItem) {
        presenter.deleteDay(item.day)
        list.removeView(list.findViewWithTag(item))
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var navigator: Navigator

        // One item per day with done activities: the last one done that day and the day's start.
        fun loadItems(): Single<List<WorkoutHistoryItem>> = Single.fromCallable {
            // The query runs only when the Single is subscribed. 'unixepoch' reads TIMESTAMP as
            // seconds and 'localtime' splits days at local midnight, so activities done at 08:00
            // and 18:30 on one day give one item with the 18:30 time. ORDER BY 1 sorts on that
            // maximum.
            VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(
                "SELECT MAX(${ActivityTable.TIMESTAMP}) FROM ${ActivityTable.TABLE} WHERE ${ActivityTable.DONE} = 1 AND ${ActivityTable.DELETED} = 0 " +
                    "GROUP BY date(${ActivityTable.TIMESTAMP}, 'unixepoch', 'localtime') ORDER BY 1 DESC", null
            ).mapToList { c -> Timestamp.fromTimestampField(c.getLong(0)).let { WorkoutHistoryItem(it, it.startOfDay()) } }
        }

        /** Marks the done activities of [day] deleted (to be synced). */
        fun deleteDay(day: Timestamp) {
            // Calendar.add moves to the same local time on the next day, even across a
            // daylight-saving change. The range [day, end) is half-open, so an activity exactly at
            // the next midnight stays with the next day.
            val end = Timestamp.Factory.fromCalendar(day.toCalendar().apply { add(java.util.Calendar.DAY_OF_YEAR, 1) })
            // Both bounds are in seconds, the unit loadItems reads. Setting DELETED to 1 keeps
            // these rows out of loadItems, which only counts DELETED = 0.
            VelratoAppBase.getDatabaseHelper().writableDatabase.update(ActivityTable.TABLE,
                ContentValues().apply { put(ActivityTable.DELETED, 1); put(ActivityTable.DIRTY, 1) },
                "${ActivityTable.DONE} = 1 AND ${ActivityTable.TIMESTAMP} >= ? AND ${ActivityTable.TIMESTAMP} < ?",
                arrayOf(day.toSeconds().toString(), end.toSeconds().toString()))
        }
    }
}
