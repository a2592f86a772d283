/*
 * Reads and writes a ChallengeJsonModel as a stream of Jackson tokens, following the LoganSquare
 * JsonMapper contract. parse walks one JSON object and passes the value token of each field to
 * parseField. parseField sets the property that matches the underscore key. serialize writes those
 * same keys back in a fixed order. A parsed model starts from the defaults of ChallengeJsonModel,
 * so any key that is absent keeps its default.
 */
package velrato.android.virtuagym.domain.model.challenge

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ChallengeJsonModel$$JsonObjectMapper` : JsonMapper<ChallengeJsonModel>() {
    /**
     * This works whether the parser is placed before the object or on its first token. Any value
     * other than an object is skipped and gives null.
     */
    override fun parse(jsonParser: JsonParser): ChallengeJsonModel? {
        var value: ChallengeJsonModel = ChallengeJsonModel()
        // A fresh parser has no current token yet, so one token is read first.
        if (jsonParser.currentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        // Each pass reads a field name, then steps to the value before calling parseField.
        // skipChildren then passes over any nested object or array that no case consumed, so the
        // next nextToken lands on the following field name or on the closing brace.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            var fieldName = jsonParser.currentName()
            jsonParser.nextToken()
            parseField(value, fieldName, jsonParser)
            jsonParser.skipChildren()
        }

        return value
    }

    /**
     * Keys with no matching case are ignored. The getValueAs calls convert loosely: a string "5"
     * under club_id gives 5, and a value that cannot be converted gives 0 or false. For
     * is_pro_only, JSON true becomes 1 and false becomes 0. For number_of_participants, an
     * explicit JSON null is kept as null rather than turned into 0.
     */
    override fun parseField(obj: ChallengeJsonModel, fieldName: String?, jsonParser: JsonParser) {
        when(fieldName) {
            "challenge_id" -> obj.challengeId = jsonParser.getValueAsLong()
            "club_id" -> obj.clubId = jsonParser.getValueAsInt()
            "is_combined_progress" -> obj.isCombinedProgress = jsonParser.getValueAsBoolean()
            "descr" -> obj.description = jsonParser.getValueAsString(null)
            "end_timestamp" -> obj.endTimestamp = jsonParser.getValueAsInt()
            "goal_value" -> obj.goalValue = jsonParser.getValueAsDouble()
            "joined" -> obj.joined = jsonParser.getValueAsBoolean()
            "name" -> obj.name = jsonParser.getValueAsString(null)
            "number_of_participants" -> obj.numberOfParticipants = if (jsonParser.currentToken() === JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
            "is_personal" -> obj.isPersonal = jsonParser.getValueAsBoolean()
            "is_pro_only" -> obj.isProOnly = jsonParser.getValueAsInt()
            "progress_perc" -> obj.progressPerc = jsonParser.getValueAsInt()
            "progress_value" -> obj.progressValue = jsonParser.getValueAsDouble()
            "recurring_time" -> obj.recurringTime = jsonParser.getValueAsInt()
            "reward_image" -> obj.rewardImage = jsonParser.getValueAsString(null)
            "reward_name" -> obj.rewardName = jsonParser.getValueAsString(null)
            "start_timestamp" -> obj.startTimestamp = jsonParser.getValueAsInt()
            "summary" -> obj.summary = jsonParser.getValueAsString(null)
            "thumb" -> obj.thumb = jsonParser.getValueAsString(null)
            "type" -> obj.type = jsonParser.getValueAsString(null)
            "unit" -> obj.unit = jsonParser.getValueAsString(null)
        }
    }

    /**
     * isRoot decides whether this call opens and closes its own object. When it is false, the
     * fields are written into an object the caller has already started.
     */
    override fun serialize(obj: ChallengeJsonModel, jsonGenerator: JsonGenerator, isRoot: Boolean) {
        if (isRoot) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeNumberField("challenge_id", obj.challengeId)

        jsonGenerator.writeNumberField("club_id", obj.clubId)

        jsonGenerator.writeBooleanField("is_combined_progress", obj.isCombinedProgress)


        // let on a non-null String always runs, so every string field is written, empty strings
        // included.
        obj.description.let {
            jsonGenerator.writeStringField("descr", it)
        }

        jsonGenerator.writeNumberField("end_timestamp", obj.endTimestamp)

        jsonGenerator.writeFieldName("goal_value")
        jsonGenerator.writeNumber(obj.goalValue)


        jsonGenerator.writeBooleanField("joined", obj.joined)

        obj.name.let {
            jsonGenerator.writeStringField("name", it)
        }

        // This is the only key that can be left out. A null count writes no number_of_participants
        // at all, and parse then leaves it null.
        obj.numberOfParticipants?.let {
            jsonGenerator.writeNumberField("number_of_participants", it)
        }

        jsonGenerator.writeBooleanField("is_personal", obj.isPersonal)
        // The stored int is written as is, so a model parsed from JSON true is written back as 1.
        jsonGenerator.writeNumberField("is_pro_only", obj.isProOnly)
        jsonGenerator.writeNumberField("progress_perc", obj.progressPerc)
        jsonGenerator.writeFieldName("progress_value")
        jsonGenerator.writeNumber(obj.progressValue)
        jsonGenerator.writeNumberField("recurring_time", obj.recurringTime)

        obj.rewardImage.let {
            jsonGenerator.writeStringField("reward_image", it)
        }

        obj.rewardName.let {
            jsonGenerator.writeStringField("reward_name", it)
        }
        jsonGenerator.writeNumberField("start_timestamp", obj.startTimestamp)

        obj.summary.let {
            jsonGenerator.writeStringField("summary", it)
        }

        obj.thumb.let {
            jsonGenerator.writeStringField("thumb", it)
        }

        obj.type.let {
            jsonGenerator.writeStringField("type", it)
        }

        obj.unit.let {
            jsonGenerator.writeStringField("unit", it)
        }

        if (isRoot) {
            jsonGenerator.writeEndObject()
        }
    }
}
