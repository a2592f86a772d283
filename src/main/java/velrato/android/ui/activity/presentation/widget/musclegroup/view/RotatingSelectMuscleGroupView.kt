package velrato.android.ui.activity.presentation.widget.musclegroup.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.RotatingSelectMuscleGroupPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Muscle group picker that rotates between the body's front and back on tap. */
class RotatingSelectMuscleGroupView(context: Context, attrs: AttributeSet?) : TextView(context, attrs),
    RotatingSelectMuscleGroupPresenter.View {

    val presenter = RotatingSelectMuscleGroupPresenter(this)

    init {
        setOnClickListener(DispatchingOnClickListener(this, 7))
        showFrontSide()
    }

    override fun showFrontSide() {
        setText(R.string.ui_muscles_front)
    }

    override fun showBackSide() {
        setText(R.string.ui_muscles_back)
    }
}
