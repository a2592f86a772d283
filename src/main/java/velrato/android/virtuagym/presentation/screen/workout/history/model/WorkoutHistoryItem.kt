package velrato.android.virtuagym.presentation.screen.workout.history.model

import velrato.android.common.data.unit.Timestamp

/** A trained day: [date] is when it was done, [day] the training day it belongs to. */
class WorkoutHistoryItem(val date: Timestamp, val day: Timestamp)
