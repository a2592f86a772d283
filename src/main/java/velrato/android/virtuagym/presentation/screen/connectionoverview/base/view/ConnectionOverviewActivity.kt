/*
 * Shows a list with a single supported-devices row. Its view holder comes from
 * ConnectionSupportedDevicesItemDelegateAdapter, and the bind step does nothing. The activity is
 * that adapter's listener, and onSupportedDevicesClicked opens the heart rate monitors URL through
 * a Navigator bound to this activity.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.os.Bundle
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The user's device connections. */
class ConnectionOverviewActivity : FitnessBaseActivity(), ConnectionSupportedDevicesItemDelegateAdapter.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportedDevicesAdapter = ConnectionSupportedDevicesItemDelegateAdapter(this)
        // listOf(0) gives exactly one row. The value 0 is never read because the bind lambda
        // ignores it.
        setContentView(SimpleListAdapter.list(this, SimpleListAdapter(listOf(0), { supportedDevicesAdapter.onCreateViewHolder(it) }) { _, _ -> }))
    }

    override fun onSupportedDevicesClicked() =
        Navigator().also { it.activity = this }.openUrl(getString(R.string.neo_health_heart_rate_monitors_url))
}
