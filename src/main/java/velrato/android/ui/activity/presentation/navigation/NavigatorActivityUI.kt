package velrato.android.ui.activity.presentation.navigation

import android.content.Intent
import android.net.Uri
import velrato.android.common.presentation.base.BaseActivity
import javax.inject.Inject

/** Opens screens from the activity UI on the screen shown now. */
class NavigatorActivityUI @Inject constructor() {
    fun openUrl(url: String) {
        BaseActivity.currentActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
