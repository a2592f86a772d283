/*
 * Starts the app: onCreate stores the application context in the companion, drops any open
 * database helper and registers the sync workers by type. The companion then serves Prefs and a
 * lazily built shared DbHelper to the rest of the code. Both may only be used after onCreate has
 * set context.
 */
package velrato.android.common

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import velrato.android.common.data.db.DbHelper
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.domain.sync.worker.FoodInstanceSyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.injection.CommonInjector
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType

open class VelratoAppBase : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first because prefs and getDatabaseHelper read it; reading it any earlier throws
        // UninitializedPropertyAccessException.
        context = this
        FirebaseApp.initializeApp(this)
        // Locks the same companion instance that the @Synchronized getDatabaseHelper uses, so no
        // caller can pick up the helper while it is being closed. The next call then builds a new
        // helper.
        synchronized(Companion) {
            dbHelper?.close()
            dbHelper = null
        }
        // Each lambda runs only when the worker manager invokes that type, so the injected
        // components are not built here.
        SyncWorkerManager.register(FoodInstanceSyncWorker.TYPE) { CommonInjector.getCommonComponent().foodInstanceSyncWorker().doWork() }
        SyncWorkerManager.register(FitnessSyncWorkerType.CHALLENGE_UPDATE_SYNC.type) { Injector.component().fitnessChallengeUpdateSyncWorker().doWork() }
        SyncWorkerManager.register(FitnessSyncWorkerType.ACTIVITY_DIRTY_SYNC.type) { Injector.component().fitnessActivityDirtySyncWorker().doWork() }
        SyncWorkerManager.register(FitnessSyncWorkerType.COACH_NOTES_SYNC.type) { Injector.component().fitnessCoachNotesSyncWorker().doWork() }
    }

    companion object {
        lateinit var context: Context

        private var dbHelper: DbHelper? = null

        /**
         * Creates a new Prefs wrapper on every access.
         */
        val prefs: Prefs
            get() = Prefs(context)

        @Synchronized
        fun getDatabaseHelper(): DbHelper = dbHelper ?: DbHelper(context).also { dbHelper = it }
    }
}
