package velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Lists the muscle groups a workout trains, those trained longest first. */
class MuscleGroupsView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /** Muscle groups of one activity, weighted by how long it lasts. */
    class MuscleGroupItem(val primary: List<String>, val secondary: List<String>, val durationSeconds: Int)

    fun setMuscleGroups(items: List<MuscleGroupItem>) {
        val seconds = HashMap<String, Int>()
        /**
         * Only primary groups count, each adding its activity's seconds. For example, chest in a
         * 60 s and a 30 s activity totals 90.
         */
        items.forEach { item -> item.primary.forEach { seconds[it] = (seconds[it] ?: 0) + item.durationSeconds } }
        /**
         * Equal totals keep HashMap order, which is unspecified.
         */
        text = seconds.entries.sortedByDescending { it.value }.joinToString(", ") { it.key }
    }
}
