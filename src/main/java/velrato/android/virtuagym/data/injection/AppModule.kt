package velrato.android.virtuagym.data.injection

import android.content.Context
import dagger.Module
import dagger.Provides

/** Provides what has no @Inject constructor (the context; library types and interfaces). */
@Module
class AppModule(private val context: Context) {

    /**
     * Injector builds this module with the application context, not an Activity.
     */
    @Provides
    fun context(): Context = context
}
