/*
 * RecyclerView holder that only wraps the given view, adding no behaviour.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChallengeSubHeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
