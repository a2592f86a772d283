package velrato.android.activity_core.domain.model.activityeditabledata

import java.io.Serializable

// The values of an activity the user can edit on the detail screen.
class ActivityEditableData(
    var durationInSeconds: Int = 0,
    var distance: Double = 0.0,
    var kcal: Double = 0.0,
    var note: String? = null,
) : Serializable
