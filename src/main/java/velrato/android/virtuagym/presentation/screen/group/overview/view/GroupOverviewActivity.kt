package velrato.android.virtuagym.presentation.screen.group.overview.view

import android.os.Bundle
import android.widget.TextView
import velrato.android.common.domain.api.group.GroupRequester
import velrato.android.common.domain.model.group.Group
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus

/** The groups the user has joined; a tap opens the group. */
class GroupOverviewActivity : FitnessBaseActivity() {

    private val adapter = SimpleListAdapter(emptyList<Group>(), { GroupOverviewItemViewHolder(SimpleListAdapter.row(it)) }) { holder, group ->
        holder.item = group
        (holder.itemView as TextView).text = group.name
    }
    private val subscriptions = listOf(
        RxJavaExtensionsUtils.subscribeWith(GroupRequester().getGroups().applySchedulers()) { adapter.items = it },
        GroupOverviewBus.onGroupClicked.subscribeOnNext { Navigator().also { n -> n.activity = this }.openGroup((it as Group).id) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SimpleListAdapter.list(this, adapter))
    }

    override fun onDestroy() {
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }
}
