package velrato.android.common

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import velrato.android.common.data.db.DbHelper
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.domain.sync.worker.FoodInstanceSyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.injection.CommonInjector

open class VelratoAppBase : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        FirebaseApp.initializeApp(this)
        synchronized(Companion) {
            dbHelper?.close()
            dbHelper = null
        }
        SyncWorkerManager.register(FoodInstanceSyncWorker.TYPE) { CommonInjector.getCommonComponent().foodInstanceSyncWorker().doWork() }
    }

    companion object {
        lateinit var context: Context

        private var dbHelper: DbHelper? = null

        val prefs: Prefs
            get() = Prefs(context)

        @Synchronized
        fun getDatabaseHelper(): DbHelper = dbHelper ?: DbHelper(context).also { dbHelper = it }
    }
}
