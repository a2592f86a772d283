package velrato.android.virtuagym.presentation.screen.deeplink

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import velrato.android.common.VelratoAppBase
import velrato.android.logging.Logger
import javax.inject.Inject

/** Opens a deeplink (app or web link) in whatever handles it; [title] goes along as "extra_title". */
class DeeplinkHandler @Inject constructor() {
    fun handle(uri: Uri, title: String?) {
        // NEW_TASK is required because the app context, not an activity, starts the intent.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (title != null) intent.putExtra("extra_title", title)
        try {
            VelratoAppBase.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A link that no installed app can open is logged and otherwise ignored.
            Logger.logError(e)
        }
    }
}
