package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import android.app.Activity
import android.content.Intent
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity

/** Picks clients; finishes with their last weights ([EXTRA_USER_WEIGHTS]) or without a selection. */
class SelectCoachClientActivity : FitnessBaseActivity() {

    val presenter = Presenter(this)

    class SelectedClient(val client: CoachClient)
    class State(val selectedClients: MutableList<SelectedClient> = ArrayList())
    class SelectionModel(val state: State = State())

    class Presenter(val view: SelectCoachClientActivity) {
        val selectionModel = SelectionModel()
    }

    fun finishWithUserWeights(weights: List<UserWeight>) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_USER_WEIGHTS, ArrayList(weights)))
        finish()
    }

    fun finishWithoutSelection() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_USER_WEIGHTS = "extra_user_weights"
    }
}
