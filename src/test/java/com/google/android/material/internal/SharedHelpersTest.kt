/*
 * Robolectric tests that reach app helpers through their normal entry points. They read the client
 * count from preferences, flip the first-time download flag on a syncable interactor and truncate
 * a timestamp to local midnight. They also run the activity query builder's count SQL against raw
 * rows and fetch activities by an id list that has gaps.
 */
package com.google.android.material.internal

import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectInteractor
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    @Test
    fun preferencesAndTimestampsThroughHelpers() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putInt(Prefs.COACH_CLIENT_COUNT, 3).commit()
        assertEquals(3, UserDetails().getClientCount())
        // An anonymous subclass with an empty findPending, used only to reach the base class's
        // first-download flag.
        val interactor = object : SyncableObjectInteractor() {
            override suspend fun findPending(): List<Any> = emptyList()
        }
        assertTrue(interactor.shouldDownloadFirstTime())
        interactor.setFirstTimeDownloadDone()
        // After setFirstTimeDownloadDone the flag stays false for the same interactor.
        assertFalse(interactor.shouldDownloadFirstTime())

        val noon = Calendar.getInstance().apply { set(2026, 2, 14, 12, 30, 5) }
        // getInstance() leaves the current milliseconds in place, so the expected midnight clears
        // MILLISECOND explicitly as well as the hour, minute and second.
        val midnight = (noon.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // startOfDay drops the time of day in the device's zone, turning 12:30:05 into
        // 00:00:00.000 of the same day.
        assertEquals(midnight.timeInMillis, Timestamp.Factory.fromMillis(noon.timeInMillis).startOfDay().toMillis())
    }

    @Test
    fun queriesAndCallbacksThroughHelpers() {
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        for (name in listOf("Morning run", "Rowing", "Trail running")) db.insert("activity_definition", null, ContentValues().apply { put("name", name) })
        val sql = ActivityQueryBuilder(ActivityQueryBuilder.ResultType.COUNT).apply { searchText = "run" }.buildSql()
        // The search text matches as a substring, so "Morning run" and "Trail running" count and
        // "Rowing" does not, giving 2.
        db.rawQuery(sql, null).use { it.moveToFirst(); assertEquals(2, it.getInt(0)) }

        // missing activities are skipped, the others keep the asked order
        ActivityDataMapper().insertAll(listOf(Activity(activityDefinitionLocalId = 1), Activity(activityDefinitionLocalId = 2))).toBlocking().value()
        // Ids 2 and 1 exist, with local ids matching their definition ids 2 and 1, and id 9 does
        // not.
        val found = ActivityRepository().findByIds(listOf(2, 9, 1)).toBlocking().value()
        assertEquals(listOf(2L, 1L), found.map { it.activityDefinitionLocalId })
    }
}
