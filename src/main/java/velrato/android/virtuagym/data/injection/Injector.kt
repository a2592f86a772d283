/*
 * Builds the component lazily on first use from the application context and caches it. Every entry
 * point passes through from, which unwraps ContextWrapper layers until it finds an Activity and,
 * if one is found, stores it in a weak reference.
 */
package velrato.android.virtuagym.data.injection

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import velrato.android.common.VelratoAppBase
import java.lang.ref.WeakReference

/**
 * Every entry point returns the one [AppComponent] (no scopes). Each call also remembers the
 * Activity it came from, which [velrato.android.virtuagym.presentation.navigation.Navigator] starts screens from.
 */
object Injector {

    private var component: AppComponent? = null
    private var lastActivity: WeakReference<Activity>? = null

    /**
     * Null when no Activity was recorded, when it was garbage collected, or when it is finishing.
     */
    val currentActivity: Activity? get() = lastActivity?.get()?.takeUnless { it.isFinishing }

    fun component(): AppComponent = component ?: DaggerAppComponent.builder()
        .appModule(AppModule(VelratoAppBase.context.applicationContext)).build().also { component = it }

    fun getComponent(view: View): AppComponent = from(view.context)
    fun viewComponent(view: View): AppComponent = from(view.context)
    fun getViewComponent(view: View): AppComponent = from(view.context)
    /**
     * A detached fragment has no activity, so from receives null and returns the component without
     * recording anything.
     */
    fun fragmentComponent(fragment: Fragment): AppComponent = from(fragment.activity)
    fun getActivityComponent(activity: Activity): AppComponent = from(activity)
    fun obtain(activity: Activity): AppComponent = from(activity)

    private fun from(context: Context?): AppComponent {
        var c = context
        // A view inside a themed wrapper is unwrapped down to its Activity. An application context
        // has no Activity underneath, so lastActivity stays as it was.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        if (c is Activity) lastActivity = WeakReference(c)
        return component()
    }
}
