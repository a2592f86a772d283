/*
 * Lets a coach pick clients from all non-deleted rows of coach_client, with the picks listed above
 * the full list. Both lists use this activity as their click listener. onItemClicked toggles a
 * client in the presenter's selection state and redraws the top list. The Done button dispatches
 * through DispatchingOnClickListener, and finishWithUserWeights or finishWithoutSelection sets the
 * result and closes the screen.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Picks clients (a tap picks or unpicks one); finishes with their last weights ([EXTRA_USER_WEIGHTS]) or without a selection. */
class SelectCoachClientActivity : FitnessBaseActivity(), SelectedCoachClientAdapter.Listener {

    /**
     * A plain field that is not saved across recreation, so a recreated activity starts with no
     * picks.
     */
    val presenter = Presenter(this)
    private val selected = SelectedCoachClientAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val all = SelectedCoachClientAdapter(this)
        // Reads every row with deleted = 0 on the calling thread and maps each row through
        // CoachClientRepository.fromCursor; use closes the cursor afterwards.
        all.items = VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery("SELECT * FROM coach_client WHERE deleted = 0", null)
            .use { c -> generateSequence { if (c.moveToNext()) CoachClientRepository().fromCursor(c) else null }.toList() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(SimpleListAdapter.list(context, selected))
            addView(SimpleListAdapter.list(context, all))
            addView(Button(context).apply {
                setText(R.string.ui_done)
                setOnClickListener(DispatchingOnClickListener(this@SelectCoachClientActivity, 20))
            })
        })
    }

    override fun onItemClicked(item: CoachClient) {
        val clients = presenter.selectionModel.state.selectedClients
        // Compares by identity, which works because both lists show the same CoachClient
        // instances; for example, tapping A, then B, then A leaves only B picked.
        if (!clients.removeAll { it.client === item }) clients.add(SelectedClient(item))
        selected.items = clients.map { it.client }
        // The items setter does not notify the adapter, so this call is what redraws the list.
        selected.notifyDataSetChanged()
    }

    class SelectedClient(val client: CoachClient)
    class State(val selectedClients: MutableList<SelectedClient> = ArrayList())
    class SelectionModel(val state: State = State())

    class Presenter(val view: SelectCoachClientActivity) {
        val selectionModel = SelectionModel()
    }

    fun finishWithUserWeights(weights: List<UserWeight>) {
        // Wrapping in an ArrayList sends the list through the Serializable putExtra overload.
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
