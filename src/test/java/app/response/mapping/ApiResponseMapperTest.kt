/*
 * Checks ApiResponseMapper, which picks a conversion from an int type code, and
 * PlanDefinitionFunc, which picks how to combine a plan with a list of activities. Each assertion
 * runs one code against a chosen input and compares the result.
 */
package app.response.mapping

import app.plan.mapping.PlanDefinitionFunc
import org.junit.Assert.*
import org.junit.Test
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.message.Message
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.schedule.*
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem

class ApiResponseMapperTest {
    /**
     * Builds a fresh mapper for each call, so no state carries over between cases.
     */
    private fun m(type: Int, v: Any?) = ApiResponseMapper(type).call(v)

    @Test fun mapsValues() {
        // Code 0 on an empty list throws NoSuchElementException instead of returning null.
        assertThrows(NoSuchElementException::class.java) { m(0, emptyList<Challenge>()) }
        val events = listOf(ScheduleEventJsonModel(), ScheduleEvent())
        // Codes 1 and 12 each unwrap the single element of their list, one for the JSON model type
        // and one for the domain type.
        assertEquals(events, listOf(m(1, events.take(1)), m(12, events.drop(1))))
        // Codes 4 and 7 to 10 return true whatever the input, even null.
        assertEquals(List(5) { true }, listOf(4, 7, 8, 9, 10).map { m(it, null) })
        // Each code against its input: code 2 on an empty list gives null, 3 on null gives 0, and
        // 6 on Club(6) gives 6L. Code 11 gives true for an activity and false for null. Code 13
        // passes null through and returns a message with read set to true.
        assertEquals(listOf(null, 0, 6L, true, false, null, true), listOf(m(2, emptyList<Any>()), m(3, null), m(6, Club(6)), m(11, Activity()), m(11, null), m(13, null), (m(13, Message()) as Message).read))
        assertEquals("hi", ((m(5, listOf(SocialUpdate(text = "hi"))) as List<*>)[0] as StreamItem).update.text)
        // Code 15 reads result.invite_code from the response's JSON body.
        assertEquals("AB12", m(15, ApiResponse<Any>(200, """{"result":{"invite_code":"AB12"}}""")))
    }

    @Test fun planDefinitionFunc() {
        val plan = PlanDefinition(goal = Goal(), difficulty = Difficulty.BEGINNER)
        val days = listOf(null, Activity(planInstanceId = 9), Activity(planInstanceId = 3))
        // Type 0 returns the plan alone. Type 1 pairs it with a plan instance id, 9 from the list
        // [null, 9, 3] and 0 from an empty list. Type 2 pairs it with the whole list unchanged.
        assertEquals(listOf(plan, plan to 9L, plan to 0L, plan to days), listOf(0, 1, 1, 2).mapIndexed { i, t -> PlanDefinitionFunc(plan, t).call(if (i == 2) emptyList<Any>() else days) })
    }
}
