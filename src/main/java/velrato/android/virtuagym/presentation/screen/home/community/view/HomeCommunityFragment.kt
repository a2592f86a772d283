/*
 * Builds home's community section: a "Write a post" button above a group card list. onCreateView
 * registers two delegates by view type, wraps them in a MultiViewTypeAdapter and loads groups.
 * Each group becomes a GroupItem, and one MoreItem is appended at the end. Clicks on the button
 * and on the card rows go to HomeCommunityClickDispatcher. The group subscription belongs to the
 * view and is ended in onDestroyView.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import rx.Subscription
import velrato.android.common.domain.api.group.GroupRequester
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardGroupItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardMoreItemDelegateAdapter

/** Home's community part: write a post, and the group card. */
class HomeCommunityFragment : Fragment() {

    val presenter = Presenter(this)
    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireActivity works here because onCreateView runs while the fragment is attached.
        // Both delegates share this navigator.
        val navigator = Navigator().also { it.activity = requireActivity() }
        // Keys must equal each item's viewType, 301 for GroupItem and 302 for MoreItem, so every
        // item finds its delegate.
        val delegates = SparseArray<ViewTypeDelegateAdapter>().apply {
            put(GroupCardGroupItemDelegateAdapter.VIEW_TYPE, GroupCardGroupItemDelegateAdapter(navigator))
            put(GroupCardMoreItemDelegateAdapter.MoreItem.viewType, GroupCardMoreItemDelegateAdapter(navigator))
        }
        val groupCard = object : MultiViewTypeAdapter() { override fun getDelegateAdapters() = delegates }
        subscription = RxJavaExtensionsUtils.subscribeWith(GroupRequester().getGroups().applySchedulers()) { groups ->
            groupCard.setItems((groups.map { GroupCardGroupItemDelegateAdapter.GroupItem(it.id, it.name) } + GroupCardMoreItemDelegateAdapter.MoreItem).toMutableList<ListItem>())
            groupCard.notifyDataSetChanged()
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "Write a post"
                // The button's click goes to HomeCommunityClickDispatcher with this fragment and
                // code 0.
                setOnClickListener(HomeCommunityClickDispatcher(this@HomeCommunityFragment, 0))
            })
            addView(SimpleListAdapter.list(context, groupCard))
        }
    }

    override fun onDestroyView() {
        // Each new view starts a new load, so ending it here keeps a discarded adapter from being
        // updated.
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    class Presenter(private val fragment: Fragment) {
        /**
         * Opens ComposePostActivity with no extras. requireContext throws if the fragment is
         * detached.
         */
        fun onActionButtonClicked() = fragment.startActivity(Intent(fragment.requireContext(), ComposePostActivity::class.java))
    }
}
