package velrato.android.ui.activity.domain.model.activity

import rx.functions.Func1
import velrato.android.activity_core.domain.model.activity.Activity

/** Pairs the saved [activities] with what the database insert returned; [kind] 0 is a plain save. */
class ActivitySaveResultMapper(val activities: List<Activity>, val kind: Int) : Func1<Any?, ActivitySaveResultMapper.SaveResult> {

    class SaveResult(val activities: List<Activity>, val insertResult: Any?, val kind: Int)

    /**
     * Carries the constructor's activities and kind along with the insert result, so later steps
     * see all three.
     */
    override fun call(insertResult: Any?) = SaveResult(activities, insertResult, kind)
}
