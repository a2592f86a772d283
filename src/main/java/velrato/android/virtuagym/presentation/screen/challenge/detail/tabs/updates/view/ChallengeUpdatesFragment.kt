/*
 * Fetches a challenge's updates once the view exists and shows them as plain text rows in a
 * ListView, or a message when there are none or the request fails. The challenge comes from the
 * arguments that newInstance writes. The JSON result array becomes SocialUpdate objects, passes
 * through ApiResponseMapper(5) and is formatted one line per item. The subscription lives from
 * onViewCreated until onDestroyView.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.response.mapping.ApiResponseMapper
import org.json.JSONObject
import rx.Subscription
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.api.challenge.request.ChallengeApiRequest
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The challenge's activity feed: what participants did, newest first (GET challenge/{id}/updates). */
class ChallengeUpdatesFragment : Fragment() {

    private var subscription: Subscription? = null

    /**
     * Read from the arguments on each access; requireArguments throws if no arguments were set, so
     * create the fragment through newInstance.
     */
    val challenge: Challenge get() = requireArguments().getSerializable(EXTRA_CHALLENGE) as Challenge

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.challenge_updates_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.updates_list)
        val empty = view.findViewById<TextView>(R.id.updates_empty)
        val requester = ChallengeRequester()
        subscription = requester.executeApiRequest(object : ChallengeApiRequest("challenge/${challenge.remoteId}/updates") {})
            .map { body ->
                val result = JSONObject(body).optJSONArray("result")
                (0 until (result?.length() ?: 0)).map { i ->
                    val u = result!!.getJSONObject(i)
                    // Missing fields get the optString and optLong defaults. A missing result
                    // array gives an empty range, so result!! is never reached when it is null.
                    SocialUpdate(userName = u.optString("user_displayname"), text = u.optString("message"), timestamp = u.optLong("timestamp"))
                }
            }
            .map(ApiResponseMapper(5))
            .applySchedulers()
            .subscribe({ items ->
                val lines = (items as List<*>).map {
                    // Expects the mapper to emit a List of StreamItem; the casts throw
                    // ClassCastException otherwise.
                    val update = (it as StreamItem).update
                    // The timestamp is read as seconds and shown as a date only, in the device's
                    // date format.
                    val time = Timestamp.Factory.fromSeconds(update.timestamp).toCalendar().time
                    "${update.userName}: ${update.text}\n" + android.text.format.DateFormat.getDateFormat(view.context).format(time)
                }
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, lines)
                empty.setText(R.string.challenge_updates_none)
                // The no-updates text is set on every success but shown only for an empty list,
                // e.g. 0 updates makes it visible and 3 updates hide it.
                empty.visibility = if (lines.isEmpty()) View.VISIBLE else View.GONE
            }, {
                // Every failure, whatever its cause, shows the no-network message.
                empty.setText(R.string.error_no_network_connection)
                empty.visibility = View.VISIBLE
            })
    }

    override fun onDestroyView() {
        // Stops a late response from touching list and empty after the view hierarchy is gone.
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_CHALLENGE = "extra_challenge"

        fun newInstance(challenge: Challenge) = ChallengeUpdatesFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_CHALLENGE, challenge) }
        }
    }
}
