/*
 * Shows one button that leads to the system Bluetooth settings; a click goes to the shared
 * dispatcher as action 8. openBluetoothSettings starts the platform settings screen, and the
 * presenter only holds this activity.
 */
package velrato.android.virtuagym.presentation.screen.neohealth.pulse.setting.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

class OpenBluetoothDeviceSettingsActivity : AppCompatActivity() {

    /**
     * Created together with the activity, so it exists before onCreate.
     */
    val presenter = Presenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Open Bluetooth settings"
            setOnClickListener(HomeCommunityClickDispatcher(this@OpenBluetoothDeviceSettingsActivity, 8))
        })
    }

    /**
     * Uses the platform ACTION_BLUETOOTH_SETTINGS intent with no extras or target class, so the
     * system picks the settings screen.
     */
    fun openBluetoothSettings() = startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))

    class Presenter(val view: OpenBluetoothDeviceSettingsActivity)
}
