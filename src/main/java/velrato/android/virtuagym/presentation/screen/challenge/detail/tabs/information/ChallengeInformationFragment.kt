/*
 * Fills the information tab of a challenge detail screen from a Challenge passed in the fragment
 * arguments. newInstance stores the challenge, onCreateView injects the formatter and inflates the
 * layout, and onViewCreated reads the challenge back. onViewCreated then sets or hides the
 * participants, end date and goal labels. It then counts which of those are still visible to size
 * or hide their shared header row, and last handles the description.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.hide
import velrato.android.common.extensions.show
import velrato.android.common.extensions.unwrap
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.widget.labeledimage.LabeledImageView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

class ChallengeInformationFragment: Fragment(){
    @Inject lateinit var dateFormatter: DateFormatter

    companion object {
        const val EXTRA_CHALLENGE = "extra_challenge"

        /**
         * Use this factory to create the fragment, because onViewCreated force-unwraps these
         * arguments.
         */
        fun newInstance(challenge: Challenge) = ChallengeInformationFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_CHALLENGE, challenge) }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs here, before onViewCreated, so dateFormatter is set by the time the end
        // date is formatted.
        Injector.fragmentComponent(this).inject(this)
        return container?.unwrap(R.layout.fragment_challenge_info, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val challenge = arguments!!.getSerializable(EXTRA_CHALLENGE) as Challenge

        // Setup participants label
        val participants = requireView().findViewById<LabeledImageView>(R.id.participants)
        // A personal challenge always shows one participant with the personal label and icon,
        // whatever numberOfParticipants holds. For other challenges, a null or non-positive count
        // leaves the label as the layout defines it.
        if (challenge.isPersonal) {
            participants.setValue("1")
            participants.setLabel(resources.getString(R.string.personal))
            participants.setIcon(R.drawable.ic_person)
        } else if (challenge.numberOfParticipants != null && challenge.numberOfParticipants!! > 0) {
            participants.setValue(challenge.numberOfParticipants.toString())
        }

        // Setup end date label
        val endDate = requireView().findViewById<LabeledImageView>(R.id.end_date)
        // endTimestamp is read as seconds. Zero or a negative value means no end date, and the
        // label is hidden.
        if (challenge.endTimestamp > 0) {
            val timestamp = Timestamp.Factory.fromSeconds(challenge.endTimestamp)
            val endDateText = when {
                // Today and tomorrow take precedence over the formatted date.
                timestamp.isToday() -> resources.getString(R.string.today)
                timestamp.isTomorrow() -> resources.getString(R.string.tomorrow)
                else -> dateFormatter.format(DateFormatter.DateFormat._1_JAN, timestamp)
            }
            endDate.setValue(endDateText)
        } else {
            endDate.hide()
        }

        // Setup goal label
        val goal = requireView().findViewById<LabeledImageView>(R.id.goal)
        val unit = challenge.unit
        // The goal shows only when a goal exists and a unit is set. Otherwise the label is hidden.
        if (challenge.hasGoal() && unit.isNotEmpty()) {
            val goalValue = challenge.goalValue.toInt()
            // A "%" unit is rendered through the percentage string resource with a percent label.
            // Any other unit is shown as the label next to the bare number.
            if (unit == "%") {
                goal.setValue(resources.getString(R.string.percentage, goalValue))
                goal.setLabel(resources.getString(R.string.percent_text))
            } else {
                goal.setValue(goalValue.toString())
                goal.setLabel(unit)
            }
        } else {
            goal.hide()
        }

        val headerContainer = requireView().findViewById<LinearLayout>(R.id.header_container)

        var visibleItemCount = 0
        // This count runs after the three labels above have been shown or hidden, so it reflects
        // their final visibility.
        for(i in 0 until headerContainer.childCount) {
            if (headerContainer.getChildAt(i).visibility == View.VISIBLE) {
                visibleItemCount += 1
            }
        }

        // Remove header container when all header items are gone
        if (visibleItemCount == 0) {
            headerContainer.hide()
        } else {
            // The weight sum equals the number of visible items. For example, with the end date
            // hidden and two items left, the sum is 2.0.
            headerContainer.setWeightSum(visibleItemCount.toFloat())
            headerContainer.show()
        }

        // Setup description and label
        val description = challenge.description
        val descriptionLabel = requireView().findViewById<TextView>(R.id.description_label)
        val descriptionView = requireView().findViewById<TextView>(R.id.description)
        // An empty description hides both the text and its label.
        if (description.isNotEmpty()) {
            descriptionLabel.show()
            descriptionView.text = description
            descriptionView.show()
        } else {
            descriptionLabel.hide()
            descriptionView.hide()
        }
    }
}
