/*
 * Works out an activity's length in seconds once, at construction through forActivity, and only
 * reports it afterwards.
 */
package velrato.android.activity_core.domain.model.activity

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition

class ActivityDurationCalculator private constructor(private val seconds: Int) {

    fun inSeconds(): Int = seconds

    companion object {
        // The activity's own duration, else the definition's default; includeRestTime adds the activity's rest time.
        @JvmStatic
        fun forActivity(activityDefinition: ActivityDefinition?, activity: Activity?, includeRestTime: Boolean): ActivityDurationCalculator {
            // Only a positive own duration wins. With an own duration of 0, a definition default
            // of 60 and rest 30, the result is 60, or 90 with rest time. Missing objects count as
            // 0.
            val own = activity?.durationInSeconds ?: 0
            val base = if (own > 0) own else activityDefinition?.durationInSeconds ?: 0
            val rest = if (includeRestTime) activity?.restTimeInSeconds ?: 0 else 0
            return ActivityDurationCalculator(base + rest)
        }
    }
}
