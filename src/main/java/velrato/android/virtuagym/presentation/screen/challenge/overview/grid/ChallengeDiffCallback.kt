/*
 * Tells DiffUtil that two challenges are the same entry when their remoteId matches, and that
 * nothing changed only when the whole objects are equal.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import androidx.recyclerview.widget.DiffUtil
import velrato.android.virtuagym.domain.model.challenge.Challenge

class ChallengeDiffCallback : DiffUtil.ItemCallback<Challenge>() {
    override fun areItemsTheSame(
        oldItem: Challenge,
        newItem: Challenge,
    ): Boolean = oldItem.remoteId == newItem.remoteId

    override fun areContentsTheSame(
        oldItem: Challenge,
        newItem: Challenge,
    ): Boolean = oldItem == newItem
}
