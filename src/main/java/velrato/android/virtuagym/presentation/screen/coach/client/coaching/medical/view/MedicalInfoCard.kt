package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.internal.b
import org.json.JSONArray
import org.json.JSONObject
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.data.api.JsonApi
import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The selected client's medical info, newest first on the server (coach/member/{id}/medical); Save stores the edited text. */
class MedicalInfoCard(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val presenter: MedicalInfoPresenter = Injector.getViewComponent(this).medicalInfoPresenter()
    val text = EditText(context).apply { setHint(R.string.coach_medical_info) }
    private val path = "coach/member/${CoachClientRepository.getSelectedMemberId()}/medical"

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.coach_medical_info); textSize = 18f; setPadding(32, 32, 32, 0) })
        addView(text)
        addView(Button(context).apply { setText(R.string.save); setOnClickListener { save() } })
        JsonApi.call("GET", path).map { (it as JSONArray).let { a -> List(a.length()) { i -> MedicalInfo(text = a.getJSONObject(i).optString("text")) } } }
            .map(b(10)).applySchedulers().subscribe({ text.setText((it as MedicalInfo?)?.text) }, {})
    }

    private fun save() {
        JsonApi.call("POST", path, JSONObject().put("text", text.text.toString())).flatMap { presenter.onSaveClicked() }.applySchedulers()
            .subscribe({ Toast.makeText(context, R.string.coach_medical_info_saved, Toast.LENGTH_SHORT).show() },
                { Toast.makeText(context, R.string.error_no_network_connection, Toast.LENGTH_SHORT).show() })
    }
}
