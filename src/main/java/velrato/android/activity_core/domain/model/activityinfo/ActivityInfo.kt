/*
 * Pairs an activity with its definition; either one may be null.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition

class ActivityInfo(val activity: Activity?, val activityDefinition: ActivityDefinition?)
