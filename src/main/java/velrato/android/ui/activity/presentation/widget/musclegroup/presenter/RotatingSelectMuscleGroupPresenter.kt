package velrato.android.ui.activity.presentation.widget.musclegroup.presenter

/** Which side of the muscle group body picture is shown (front, or back when [isFlipped]). */
class RotatingSelectMuscleGroupPresenter(val view: RotatingSelectMuscleGroupPresenter.View) {

    interface View {
        fun showFrontSide()
        fun showBackSide()
    }

    /**
     * Starts false, matching the view, which shows the front side on creation.
     */
    var isFlipped = false
}
