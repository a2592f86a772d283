/*
 * Binds the leaderboard header row. The header has a spinner listing the rank options. When the
 * header item has a selected user, it also shows that user's rank, avatar, name and value. A
 * section header and divider are shown or hidden based on the selected option and showTitle.
 * Spinner picks made by the user reach headerItem.listener through SpinnerInteractionListener,
 * which maps the position back to a rank option.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.internal.SharedHelpers
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.tint
import velrato.android.common.extensions.visible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardHeaderItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import kotlin.math.max

class ChallengeLeaderboardHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolderView = parent.inflate(R.layout.view_holder_leaderboard_header_item, false)
        return ChallengeLeaderboardHeaderItemViewHolder(viewHolderView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val leaderboardViewHolder = holder as ChallengeLeaderboardHeaderItemViewHolder
        val headerItem = item as ChallengeLeaderboardHeaderItem

        val options: List<ChallengeLeaderboardRankOption> = headerItem.rankOptions
        // Labels are built in the same order as options, so a spinner position indexes rankOptions
        // directly in the selection callback.
        val labels = options.map {
            leaderboardViewHolder.itemView.resources.getString(it.textResId)
        }

        val adapter = ArrayAdapter(
            leaderboardViewHolder.itemView.context, R.layout.view_holder_spinner_item_challenge_ranking, labels
        )
        adapter.setDropDownViewResource(R.layout.view_holder_spinner_item_challenge_ranking)

        val rankingsSpinner = leaderboardViewHolder.itemView.findViewById<AppCompatSpinner>(R.id.challenge_ranks)
        rankingsSpinner.adapter = adapter

        // Tint the spinner background with the accent color
        val spinnerBackground = rankingsSpinner.background
        spinnerBackground.tint(leaderboardViewHolder.accentColor.getColor())

        val selectedUser = headerItem.selectedUser
        if (selectedUser != null) {
            // A null ranking is shown as "100+"; a ranking of 7 becomes "7.".
            val rank = selectedUser.ranking?.let { "$it." } ?: "100+"
            leaderboardViewHolder.itemView.findViewById<BrandAwareTextView>(R.id.rank).apply {
                text = rank
                visible()
            }
            // Takes the holder's injected image loader, the user's image id, the 64x64 thumbnail
            // quality and the neutral placeholder drawable, and returns a request that is then
            // loaded into the rounded image.
            val imageLoader = SharedHelpers.loadWithPlaceholder(
                leaderboardViewHolder.imageLoader,
                selectedUser.imageId,
                ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64,
                R.drawable.ic_gender_neutral
            )
            val image = leaderboardViewHolder.itemView.findViewById<RoundedImageView>(R.id.image)
            imageLoader.into(image)
            leaderboardViewHolder.itemView.findViewById<TextView>(R.id.username).text = selectedUser.displayName

            val value = selectedUser.value
            // The combined text is shown only when both value and unit are non-blank; otherwise
            // the value view is not touched here.
            if (value.isNotBlank() && selectedUser.unit.isNotBlank()) {
                leaderboardViewHolder.itemView.findViewById<TextView>(R.id.value).apply {
                    text = "$value ${selectedUser.unit}"
                    visible()
                }
            }
        }

        // The section header appears only when a selected user exists and either the in-progress
        // option is chosen with showTitle false, or the completed option is chosen with showTitle
        // true. Any other option, or no selected user, hides it.
        val shouldShowRankHeader = selectedUser?.let {
            when (headerItem.selectedOption) {
                ChallengeLeaderboardRankOption.RANKING_TYPE_IN_PROGRESS -> !headerItem.showTitle
                ChallengeLeaderboardRankOption.RANKING_TYPE_COMPLETED -> headerItem.showTitle
                else -> false
            }
        } ?: false

        if (shouldShowRankHeader) {
            leaderboardViewHolder.itemView.findViewById<ConstraintLayout>(R.id.user_rank_position_header).visible()
            leaderboardViewHolder.itemView.findViewById<View>(R.id.divider).visible()
        } else {
            leaderboardViewHolder.itemView.findViewById<ConstraintLayout>(R.id.user_rank_position_header).gone()
            leaderboardViewHolder.itemView.findViewById<View>(R.id.divider).gone()
        }

        // The listener is nullable, so a header item without one ignores selections.
        val spinnerListener = SpinnerInteractionListener(object : SpinnerInteractionListener.OnItemSelectedListener{
            override fun onItemPositionSelected(position: Int) {
                headerItem.listener?.onRankTypeChanged(headerItem.rankOptions[position])
            }
        })

        // indexOf returns -1 when the selected option is not offered; max clamps that to position
        // 0.
        val selectedItemPosition = max(options.indexOf(headerItem.selectedOption), 0)
        // The selection is set before the listeners are attached. Spinner selection events that
        // arrive without a prior touch are dropped by SpinnerInteractionListener, so restoring the
        // selection does not fire a rank change.
        rankingsSpinner.setSelection(selectedItemPosition)
        rankingsSpinner.setOnTouchListener(spinnerListener)
        rankingsSpinner.onItemSelectedListener = spinnerListener
    }
}
