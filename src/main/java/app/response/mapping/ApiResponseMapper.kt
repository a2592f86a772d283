/*
 * Converts one upstream value into another through a fixed switch on mapperType. The cases take a
 * list's first element, count cursor rows, wrap social updates as stream items, read a club id,
 * check an activity for null, mark a message read, wrap an activity in a list, or pull an invite
 * code from a JSON response body. Each branch casts its input to the type it expects, so the
 * caller must pair each mapper type with a matching value, or a cast exception is thrown.
 */
package app.response.mapping

import android.database.Cursor

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.message.Message
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem

import org.json.JSONObject

import rx.functions.Func1

/**
 * Collection of small mappings, chosen by [mapperType].
 */
class ApiResponseMapper(val mapperType: Int) : Func1<Any?, Any?> {

    override fun call(value: Any?): Any? {

        return when (mapperType) {
            // first() throws on an empty list, unlike type 2, which yields null.
            0 -> (value as List<*>).first() as Challenge
            1 -> (value as List<*>).first() as ScheduleEventJsonModel
            2 -> (value as List<*>).firstOrNull() as Group?
            3 -> {
                // A null cursor and an empty cursor both give 0, while a cursor with 3 rows gives
                // 3.
                val cursor = value as Cursor?
                if (cursor != null && cursor.count > 0) cursor.count else 0
            }
            // Types 4 and 7 to 10 ignore the input and always emit true.
            4 -> true
            5 -> (value as List<*>).map { StreamItem(it as SocialUpdate) }
            6 -> (value as Club).id
            7 -> true
            8 -> true
            9 -> true
            10 -> true
            11 -> (value as Activity?) != null
            12 -> (value as List<*>).first() as ScheduleEvent
            // A null message yields null instead of throwing.
            13 -> (value as Message?)?.withRead(true)
            14 -> listOf(value as Activity)
            else -> {
                // Parses the body as JSON and reads result.invite_code, and org.json throws
                // JSONException if either key is missing.
                val response = value as ApiResponse<*>?
                JSONObject(response?.body).getJSONObject("result").getString("invite_code")
            }
        }
    }

}
