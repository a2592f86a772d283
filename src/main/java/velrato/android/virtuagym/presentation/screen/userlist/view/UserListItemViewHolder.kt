/*
 * Row holder for the user list: item keeps the bound row object, and each click on the row goes to
 * a HomeCommunityClickDispatcher built with this holder.
 */
package velrato.android.virtuagym.presentation.screen.userlist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus

class UserListItemViewHolder(itemView: View, val userListBus: UserListBus) : RecyclerView.ViewHolder(itemView) {
    lateinit var item: Any

    init {
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 21))
    }
}
