/*
 * First step of adding a coach client: three text fields and a next button, whose click goes to
 * DispatchingOnClickListener with this fragment and 18. Presenter.onNextClicked builds a
 * CoachClient from the fields and posts it with the stored member id. On success it finishes the
 * host activity, and on failure it shows an error on the first field.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** First step of adding a client: name and email. */
class ClientBasicInfoFragment : Fragment() {

    val presenter = Presenter(this)
    lateinit var fields: List<EditText>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Order matters: first name, last name and email, as destructured in onNextClicked.
        fields = listOf(R.string.register_first_name, R.string.register_last_name, R.string.register_email).map { EditText(inflater.context).apply { setHint(it) } }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            fields.forEach { addView(it) }
            addView(Button(context).apply {
                setText(R.string.register_next)
                setOnClickListener(DispatchingOnClickListener(this@ClientBasicInfoFragment, 18))
            })
        }
    }

    class Presenter(val view: ClientBasicInfoFragment) {
        fun onNextClicked() {
            // Values are trimmed, and destructuring reads only the first three fields.
            val (first, last, email) = view.fields.map { it.text.toString().trim() }
            // An empty email is sent as null; empty names are not rejected here.
            val client = CoachClient(firstName = first, lastName = last, email = email.ifEmpty { null })
            // 0 when no member id is stored.
            val memberId = VelratoAppBase.prefs.getLong(Prefs.MEMBER_ID, 0L)
            // On any failure the first field shows the no-network message; activity is
            // null-checked for a detached fragment.
            RxJavaExtensionsUtils.applyIoSchedulers(AddCoachClientRemoteInteractor().addClient(client, memberId))
                .subscribe({ view.activity?.finish() }, { view.fields[0].error = view.getString(R.string.error_no_network_connection) })
        }
    }
}
