/*
 * Shows one editable text field with the selected member's medical info and a Save button. On
 * construction it reads the member id and fetches medical info through CoachRequester to fill the
 * field. Save posts the field text, then runs the presenter's save step and shows a toast for
 * success or a network error.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.internal.SharedCallbacks
import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The selected client's medical info, newest first on the server (coach/member/{id}/medical); Save stores the edited text. */
class MedicalInfoCard(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The presenter comes from the view component, not from field injection.
     */
    val presenter: MedicalInfoPresenter = Injector.getViewComponent(this).medicalInfoPresenter()
    val text = EditText(context).apply { setHint(R.string.coach_medical_info) }
    /**
     * Read once when the card is built; selecting another member later does not change what this
     * card loads or saves.
     */
    private val memberId = CoachClientRepository.getSelectedMemberId()
    private val requester = CoachRequester()

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.coach_medical_info); textSize = 18f; setPadding(32, 32, 32, 0) })
        addView(text)
        addView(Button(context).apply { setText(R.string.save); setOnClickListener { save() } })
        // The empty error handler leaves the field with just its hint when loading fails; a null
        // result also clears the text.
        requester.getMedicalInfos(memberId).map(SharedCallbacks(10)).applySchedulers().subscribe({ text.setText((it as MedicalInfo?)?.text) }, {})
    }

    private fun save() {
        // The presenter step runs only after the save request succeeds; a failure in either step
        // shows the network-error toast.
        requester.saveMedicalInfo(memberId, text.text.toString()).flatMap { presenter.onSaveClicked() }.applySchedulers()
            .subscribe({ Toast.makeText(context, R.string.coach_medical_info_saved, Toast.LENGTH_SHORT).show() },
                { Toast.makeText(context, R.string.error_no_network_connection, Toast.LENGTH_SHORT).show() })
    }
}
