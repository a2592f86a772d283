/*
 * Lists groups below a search button. The adapter and both subscriptions are fields, so the group
 * request and the bus subscription start when the activity object is built, before onCreate runs.
 * Loaded groups replace the adapter's items. Group clicks come through the static
 * GroupOverviewBus.onGroupClicked and open the group by id through a Navigator. onDestroy ends
 * both subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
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
import velrato.android.virtuagym.presentation.screen.socialsearch.view.SocialSearchActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The groups the user has joined; a tap opens the group, the search button the group search. */
class GroupOverviewActivity : FitnessBaseActivity() {

    /**
     * Each row stores its Group in holder.item and shows the group name.
     */
    private val adapter = SimpleListAdapter(emptyList<Group>(), { GroupOverviewItemViewHolder(SimpleListAdapter.row(it)) }) { holder, group ->
        holder.item = group
        (holder.itemView as TextView).text = group.name
    }
    private val subscriptions = listOf(
        RxJavaExtensionsUtils.subscribeWith(GroupRequester().getGroups().applySchedulers()) { adapter.items = it },
        GroupOverviewBus.onGroupClicked.subscribeOnNext { Navigator().also { n -> n.activity = this }.openGroup((it as Group).id) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.vg2_search)
                // The search button opens SocialSearchActivity.
                setOnClickListener { startActivity(Intent(context, SocialSearchActivity::class.java)) }
            })
            addView(SimpleListAdapter.list(context, adapter))
        })
    }

    override fun onDestroy() {
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }
}
