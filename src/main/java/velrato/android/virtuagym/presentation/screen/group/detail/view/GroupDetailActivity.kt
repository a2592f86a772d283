/*
 * Shows a group and its members. onCreate injects the Presenter and takes the group from
 * "extra_group"; if that is missing, it loads the group by EXTRA_GROUP_ID and sets the title when
 * it arrives. Members load into a list of id-name pairs shown as UserListItemViewHolder rows.
 * Member clicks arrive through UserListBus.itemClicks and open that member's profile through the
 * presenter's navigator. onDestroy ends the subscriptions collected in the list.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.android.common.domain.api.group.GroupRequester
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder
import rx.Subscription
import javax.inject.Inject

/** A group with its members (a tap opens the member's profile); the group is passed as the Serializable extra "extra_group" or by its id in [EXTRA_GROUP_ID]. */
class GroupDetailActivity : AppCompatActivity() {

    @Inject
    lateinit var presenter: Presenter
    private val subscriptions = ArrayList<Subscription>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter is lateinit and is used right after.
        Injector.getActivityComponent(this).inject(this)
        presenter.view = this
        // as Group? gives null when the extra is missing. A value of another type throws a
        // ClassCastException.
        presenter.group = intent.getSerializableExtra("extra_group") as Group?
        title = presenter.group?.name
        // This runs only without a group extra, and the id defaults to 0.
        if (presenter.group == null) RxJavaExtensionsUtils.subscribeWith(GroupRequester().getGroup(intent.getLongExtra(EXTRA_GROUP_ID, 0)).applySchedulers()) {
            presenter.group = it
            title = it.name
        }
        // Each pair is (member id, name). For example, (7, "Sam") stores 7 in the holder's item
        // and shows "Sam".
        val members = SimpleListAdapter(emptyList<Pair<Long, String>>(), { UserListItemViewHolder(SimpleListAdapter.row(it), UserListBus()) }) { holder, member ->
            holder.item = member.first
            (holder.itemView as TextView).text = member.second
        }
        // The id is EXTRA_GROUP_ID if present, otherwise the extra group's id, otherwise 0. It is
        // evaluated right away, so a group still loading from the request above does not count.
        subscriptions += RxJavaExtensionsUtils.subscribeWith(GroupRequester().getMembers(intent.getLongExtra(EXTRA_GROUP_ID, presenter.group?.id ?: 0)).applySchedulers()) { members.items = it }
        // The click payload is cast to Long, and any other type throws.
        subscriptions += UserListBus.itemClicks.subscribeOnNext { presenter.navigator.openUserProfileScreen(it as Long, this) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "Write a post"
                // Clicks go to DispatchingOnClickListener with this activity and code 28.
                setOnClickListener(DispatchingOnClickListener(this@GroupDetailActivity, 28))
            })
            addView(SimpleListAdapter.list(context, members))
        })
    }

    override fun onDestroy() {
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }

    fun showNoNetworkConnection() =
        Toast.makeText(this, R.string.error_no_network_connection, Toast.LENGTH_SHORT).show()

    /**
     * Dagger fills networkDetector and navigator. The activity sets view and group in onCreate.
     */
    class Presenter @Inject constructor() {
        @Inject
        lateinit var networkDetector: NetworkDetector
        @Inject
        lateinit var navigator: Navigator
        lateinit var view: GroupDetailActivity
        var group: Group? = null
    }

    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
    }
}
