package velrato.android.virtuagym.domain.model.challenge

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * This mapper defines the JSON keys. Unknown keys are passed to parseField and ignored there, so
 * new server fields do not break parsing.
 */
class `ChallengeJsonModel$$JsonObjectMapper` : JsonMapper<ChallengeJsonModel>() {
    override fun parse(jsonParser: JsonParser): ChallengeJsonModel? {
        var value: ChallengeJsonModel = ChallengeJsonModel()
        if (jsonParser.g() == null) {
            jsonParser.I()
        }
        // If the input is not positioned at an object, the value is skipped and null is returned
        // instead of a partly filled model.
        if (jsonParser.g() != JsonToken.START_OBJECT) {
            jsonParser.J()
            return null
        }

        // For each field, the name is read first and then the parser advances to the value.
        // parseField must consume only that value for the loop to stay in step.
        while (jsonParser.I() != JsonToken.END_OBJECT) {
            var fieldName = jsonParser.f()
            jsonParser.I()
            parseField(value, fieldName, jsonParser)
            jsonParser.J()
        }

        return value
    }

    override fun parseField(obj: ChallengeJsonModel, fieldName: String?, jsonParser: JsonParser) {
        // The description is read from and written to "descr", not "description". Fields absent
        // from the JSON keep their Kotlin defaults.
        when(fieldName) {
            "challenge_id" -> obj.challengeId = jsonParser.C()
            "club_id" -> obj.clubId = jsonParser.A()
            "is_combined_progress" -> obj.isCombinedProgress = jsonParser.w()
            "descr" -> obj.description = jsonParser.E()
            "end_timestamp" -> obj.endTimestamp = jsonParser.A()
            "goal_value" -> obj.goalValue = jsonParser.y()
            "joined" -> obj.joined = jsonParser.w()
            "name" -> obj.name = jsonParser.E()
            "number_of_participants" -> obj.numberOfParticipants = if (jsonParser.g() === JsonToken.VALUE_NULL) null else jsonParser.A()
            "is_personal" -> obj.isPersonal = jsonParser.w()
            "is_pro_only" -> obj.isProOnly = jsonParser.A()
            "progress_perc" -> obj.progressPerc = jsonParser.A()
            "progress_value" -> obj.progressValue = jsonParser.y()
            "recurring_time" -> obj.recurringTime = jsonParser.A()
            "reward_image" -> obj.rewardImage = jsonParser.E()
            "reward_name" -> obj.rewardName = jsonParser.E()
            "start_timestamp" -> obj.startTimestamp = jsonParser.A()
            "summary" -> obj.summary = jsonParser.E()
            "thumb" -> obj.thumb = jsonParser.E()
            "type" -> obj.type = jsonParser.E()
            "unit" -> obj.unit = jsonParser.E()
        }
    }

    /**
     * Root objects are wrapped here. When the model is nested, the caller opens and closes the
     * enclosing object.
     */
    override fun serialize(obj: ChallengeJsonModel, jsonGenerator: JsonGenerator, isRoot: Boolean) {
        if (isRoot) {
            jsonGenerator.z()
        }
        jsonGenerator.x(obj.challengeId,"challenge_id")

        jsonGenerator.w(obj.clubId,"club_id")

        jsonGenerator.d("is_combined_progress", obj.isCombinedProgress)


        obj.description.let {
            jsonGenerator.B("descr", it)
        }

        jsonGenerator.w(obj.endTimestamp, "end_timestamp")

        jsonGenerator.g("goal_value")
        jsonGenerator.k(obj.goalValue)


        jsonGenerator.d("joined", obj.joined)

        obj.name.let {
            jsonGenerator.B("name", it)
        }

        // When the count is null, the key is left out entirely, so parsing the output gives null
        // again.
        obj.numberOfParticipants?.let {
            jsonGenerator.w(it,"number_of_participants")
        }

        jsonGenerator.d("is_personal", obj.isPersonal)
        jsonGenerator.w(obj.isProOnly,"is_pro_only")
        jsonGenerator.w(obj.progressPerc,"progress_perc")
        jsonGenerator.g("progress_value")
        jsonGenerator.k(obj.progressValue)
        jsonGenerator.w(obj.recurringTime,"recurring_time")

        obj.rewardImage.let {
            jsonGenerator.B("reward_image", it)
        }

        obj.rewardName.let {
            jsonGenerator.B("reward_name", it)
        }
        jsonGenerator.w(obj.startTimestamp,"start_timestamp")

        obj.summary.let {
            jsonGenerator.B("summary", it)
        }

        obj.thumb.let {
            jsonGenerator.B("thumb", it)
        }

        obj.type.let {
            jsonGenerator.B("type", it)
        }

        obj.unit.let {
            jsonGenerator.B("unit", it)
        }

        if (isRoot) {
            jsonGenerator.f()
        }
    }
}
