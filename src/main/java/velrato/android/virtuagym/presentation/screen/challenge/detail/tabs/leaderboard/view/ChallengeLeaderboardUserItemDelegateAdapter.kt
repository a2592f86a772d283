/*
 * Binds one ranked-user row with a rank such as "3.", the avatar, the display name and "value
 * unit". Tapping the row opens that user's profile through the holder's navigator, unless the
 * injected user details say profile navigation is disabled.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.internal.SharedHelpers
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardUserItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class ChallengeLeaderboardUserItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolderView = parent.inflate(R.layout.view_holder_leaderboard_user_item, false)
        return ChallengeLeaderboardUserItemViewHolder(viewHolderView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val leaderboardViewHolder = holder as ChallengeLeaderboardUserItemViewHolder
        val rankedUser = item as ChallengeLeaderboardUserItem

        // When navigation is disabled, no click listener is set by this bind.
        if (!leaderboardViewHolder.userDetails.isProfileNavigationDisabled()) {
            leaderboardViewHolder.itemView.setOnClickListener {
                leaderboardViewHolder.navigator.openUserProfileScreen(rankedUser.userId, leaderboardViewHolder.itemView.context)
            }
        }

        leaderboardViewHolder.itemView.findViewById<TextView>(R.id.rank).text = "${rankedUser.ranking}."
        // Same placeholder-backed thumbnail load as the header row, into this row's rounded image.
        val imageLoaderChain = SharedHelpers.loadWithPlaceholder(leaderboardViewHolder.imageLoader, rankedUser.imageId, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64, R.drawable.ic_gender_neutral)
        val image =  leaderboardViewHolder.itemView.findViewById<RoundedImageView>(R.id.image)
        imageLoaderChain.into(image)
        leaderboardViewHolder.itemView.findViewById<TextView>(R.id.username).text = rankedUser.displayName
        // Unlike the header row, the value and unit are always joined with a space, even if either
        // is blank.
        leaderboardViewHolder.itemView.findViewById<TextView>(R.id.value).text = "${rankedUser.value} ${rankedUser.unit}"
    }
}
