package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.os.Bundle
import android.widget.Button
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
import javax.inject.Inject

/** A group; the group is passed as the Serializable extra "extra_group" or by its id in [EXTRA_GROUP_ID]. */
class GroupDetailActivity : AppCompatActivity() {

    @Inject
    lateinit var presenter: Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getActivityComponent(this).inject(this)
        presenter.view = this
        presenter.group = intent.getSerializableExtra("extra_group") as Group?
        title = presenter.group?.name
        if (presenter.group == null) RxJavaExtensionsUtils.subscribeWith(GroupRequester().getGroup(intent.getLongExtra(EXTRA_GROUP_ID, 0)).applySchedulers()) {
            presenter.group = it
            title = it.name
        }
        setContentView(Button(this).apply {
            text = "Write a post"
            setOnClickListener(DispatchingOnClickListener(this@GroupDetailActivity, 28))
        })
    }

    fun showNoNetworkConnection() =
        Toast.makeText(this, R.string.error_no_network_connection, Toast.LENGTH_SHORT).show()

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
