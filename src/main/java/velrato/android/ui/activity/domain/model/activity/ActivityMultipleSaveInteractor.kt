/*
 * Saves activities through Rx Singles: a single activity is mapped to a list and passed into the
 * list save, which hands the list to ActivityMappingFunc.
 */
package velrato.android.ui.activity.domain.model.activity

import app.response.mapping.ApiResponseMapper

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.activity_core.domain.model.activity.Activity

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import javax.inject.Inject

/** Saves several activities at once through the activity data mapper. */
class ActivityMultipleSaveInteractor @Inject constructor() {
    /**
     * lateinit, so reading it before injection throws.
     */
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    /**
     * The flatMap body runs only on subscription, and the cast trusts ActivityMappingFunc to
     * return a Single of SaveResult.
     */
    @Suppress("UNCHECKED_CAST")
    fun save(activities: List<Activity>): Single<ActivitySaveResultMapper.SaveResult> =
        Single.just(activities).flatMap { ActivityMappingFunc(this, 19).call(it) as Single<ActivitySaveResultMapper.SaveResult> }

    /**
     * Relies on ApiResponseMapper turning the activity into a List<Activity>.
     */
    @Suppress("UNCHECKED_CAST")
    fun save(activity: Activity) = Single.just(activity).map(ApiResponseMapper(14)).flatMap { save(it as List<Activity>) }
}
