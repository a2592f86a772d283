package velrato.android.virtuagym.presentation.screen.home.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.group.DownloadJoinedGroups
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // commitNow puts the home fragment in place synchronously, before the sync tasks are
            // started.
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_container, CustomHomeScreenFragment())
                .commitNow()
            // The app's sync runs in the background when the home screen opens; a failing task is logged and the others go on.
            Injector.component().run {
                // Runs only on first creation, not on recreation. Every run() is called while this
                // list is built, then each task gets its own background subscription.
                listOf(userSyncTask().run(), downloadActivityDefinitions().run(), downloadActivityDefinitionsMine().run(), clubActivityDefinitionsSyncTask().run(),
                    clubGoalSyncTask().run(), clubEventSyncTask().run(), DownloadJoinedGroups().run(), activitySyncTask().run(), sendUnsyncedCoachClients().run(),
                    googleFitSyncTask().run())
            }.forEach { RxJavaExtensionsUtils.subscribeInBackground(it) }
        }
    }
}
