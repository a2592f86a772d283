package velrato.android.virtuagym

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.standin.StandInServer
import velrato.android.virtuagym.presentation.screen.home.view.HomeActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The start command: runs the launcher as a signed-in user against the stand-in server on 127.0.0.1
 *  and writes what it shows to target/launcher.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherTest {
    @Test
    fun launcherShowsChallengeCard() {
        // Started before the try, so the finally runs only once a server exists, and it stops the
        // server even when an assert fails.
        val server = StandInServer.start()
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            // commit() writes synchronously, so the user, club and server URL are stored before
            // HomeActivity starts.
            context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putLong(Prefs.USER_ID, 1)
                .putLong(Prefs.USER_PRIMARY_CLUB_ID, 1).putString(Prefs.API_BASE_URL, server.baseUrl).commit()
            ActivityScenario.launch<HomeActivity>(Intent(context, HomeActivity::class.java)).use { scenario ->
                scenario.onActivity { activity ->
                    // let the challenge requests come back from the server and reach the main thread
                    repeat(30) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
                    assertTrue(activity.findViewById<View>(R.id.home_challenge_card).isShown)
                    // the start syncs: the activity definitions (common, own and club; one is both common and own) are downloaded
                    fun definitions() = VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery("SELECT * FROM activity_definition", null).use { it.count }
                    // Polls for up to 40 × 50 ms = 2 s and stops sleeping once four rows exist.
                    // The assert below fails if they never arrive.
                    repeat(40) { if (definitions() < 4) Thread.sleep(50) }
                    assertEquals(4, definitions())
                    val root = activity.window.decorView
                    // The bitmap is sized to the laid-out decor view. NATIVE graphics mode makes
                    // draw() produce real pixels.
                    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                    root.draw(Canvas(bitmap))
                    // The path is relative, so the PNG is written under the working directory.
                    File("target/launcher.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
            }
        } finally {
            server.stop()
        }
    }
}
