package velrato.android.ui.activity.presentation.screen.activity.browser.view

import java.io.Serializable

/** What the browser hands back: the chosen activity definitions. */
class ActivityBrowserResult(val selectedDefinitionIds: List<Long>) : Serializable {
    companion object {
        /**
         * The intent extra key under which returnResult stores this object.
         */
        const val EXTRA_RESULT = "extra_activity_browser_result"
    }
}
