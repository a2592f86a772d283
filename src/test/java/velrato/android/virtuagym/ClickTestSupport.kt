package velrato.android.virtuagym

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import velrato.android.common.data.prefs.Prefs
import velrato.standin.StandInServer

val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

/**
 * Starts the server and stores a signed-in user 1 with primary club 1 and the server's base URL;
 * commit() writes at once, so screens started afterwards read these values.
 */
fun serve() = StandInServer.start().also {
    app.getSharedPreferences(Prefs.NAME, 0).edit().putLong(Prefs.USER_ID, 1).putLong(Prefs.USER_PRIMARY_CLUB_ID, 1).putString(Prefs.API_BASE_URL, it.baseUrl).commit()
}

/** Starts the screen [name] (under presentation.screen), or the one [intent] names. */
@Suppress("UNCHECKED_CAST")
fun start(name: String, intent: Intent = Intent().setClassName(app, "velrato.android.virtuagym.presentation.screen.$name")): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { idle() }

/**
 * Fifteen rounds of draining the main looper, each followed by a 40 ms sleep (about 600 ms in
 * all), give background work time to post its results back to the main thread.
 */
fun idle() = repeat(15) { ShadowLooper.idleMainLooper(); Thread.sleep(40) }

fun next(): Intent? = shadowOf(app).nextStartedActivity

/**
 * Consumes the next started intent and gives the last part of its class name, e.g.
 * "....view.ActivityBrowserActivity" becomes "ActivityBrowserActivity", or its action when it
 * names no component; null when nothing was started.
 */
fun opened() = next()?.let { it.component?.shortClassName?.substringAfterLast('.') ?: it.action }

/**
 * Starts whatever activity the last click launched; the empty name is unused because the intent is
 * passed.
 */
fun follow() = start("", next()!!)

fun View.click() = performClick().also { idle() }

inline fun <reified V : View> Activity.all(): List<V> = window.decorView.all(V::class.java)

/**
 * Depth-first with the view itself before its children, so first() returns the outermost, earliest
 * matching view in tree order.
 */
fun <V : View> View.all(type: Class<V>): List<V> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

inline fun <reified V : View> Activity.find(): V = all<V>().first()

/**
 * Only the rows the n-th RecyclerView has laid out as children, not every adapter item.
 */
fun Activity.rows(n: Int = 0) = all<RecyclerView>()[n].let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
