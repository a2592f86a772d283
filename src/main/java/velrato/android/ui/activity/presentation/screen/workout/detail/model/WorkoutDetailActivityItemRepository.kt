package velrato.android.ui.activity.presentation.screen.workout.detail.model

import javax.inject.Inject

/** Source of a workout's activity rows (WorkoutDetailActivityItem). */
class WorkoutDetailActivityItemRepository @Inject constructor()
