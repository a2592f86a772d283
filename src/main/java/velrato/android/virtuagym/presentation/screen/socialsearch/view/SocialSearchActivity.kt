/*
 * Fetches the user's groups once when the activity object is built and keeps them in all. Each
 * text change filters all into the adapter by case-insensitive name match. Group clicks arrive
 * through the static SearchGroupsBus.groupClicks stream and open that group through a Navigator.
 * Both subscriptions are made at construction, before onCreate, and ended in onDestroy.
 */
package velrato.android.virtuagym.presentation.screen.socialsearch.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import velrato.android.common.domain.api.group.GroupRequester
import velrato.android.common.domain.model.group.Group
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.view.SearchGroupsItemAdapter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Search among the user's groups: the groups whose name holds the typed text; a tap opens the group. */
class SocialSearchActivity : AppCompatActivity() {

    /**
     * The adapter gets a fresh bus, but clicks travel on the static groupClicks subject, so this
     * instance only serves as a handle.
     */
    private val groups = SearchGroupsItemAdapter(SearchGroupsBus())
    /**
     * Empty until the request delivers, so text typed earlier finds nothing. The list is not
     * refiltered when the groups arrive, only on the next edit.
     */
    private var all = emptyList<Group>()
    /**
     * Built as a property initializer, so the request starts and the click subscription opens
     * before onCreate. Every item on groupClicks, from any sender, is cast to Group while this
     * activity is subscribed.
     */
    private val subscriptions = listOf(
        RxJavaExtensionsUtils.subscribeWith(GroupRequester().getGroups().applySchedulers()) { all = it },
        SearchGroupsBus.groupClicks.subscribeOnNext { Navigator().also { n -> n.activity = this }.openGroup((it as Group).id) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_search)
        // The activity is the owner for action 19.
        findViewById<View>(R.id.search_open).setOnClickListener(HomeCommunityClickDispatcher(this, 19))
        findViewById<LinearLayout>(R.id.social_search_content).addView(SimpleListAdapter.list(this, groups))
        // Blank text clears the list. Otherwise the trimmed text is matched anywhere in the name,
        // so "  yoga " matches "Morning Yoga".
        findViewById<EditText>(R.id.search).doAfterTextChanged { text ->
            groups.items = if (text.isNullOrBlank()) emptyList() else all.filter { it.name.contains(text.trim(), ignoreCase = true) }
            groups.notifyDataSetChanged()
        }
    }

    /**
     * Unsubscribing drops this activity from the static subject and stops a late group result from
     * updating it.
     */
    override fun onDestroy() {
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }
}
