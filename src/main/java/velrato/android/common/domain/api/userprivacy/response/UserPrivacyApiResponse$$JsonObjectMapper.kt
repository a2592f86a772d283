/*
 * Parses and writes the privacy reply with Jackson's streaming API, reading only user_privacy and
 * ignoring every other field.
 */
package velrato.android.common.domain.api.userprivacy.response

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/** LoganSquare mapper (written by hand in the generated form; logansquare-compiler is not run). */
class `UserPrivacyApiResponse$$JsonObjectMapper` : JsonMapper<UserPrivacyApiResponse>() {
    override fun parse(jsonParser: JsonParser): UserPrivacyApiResponse? {
        val value = UserPrivacyApiResponse()
        // Advances once when parsing starts before the first token, so this works whether or not
        // the caller has already stepped into the stream.
        if (jsonParser.currentToken() == null) jsonParser.nextToken()
        if (jsonParser.currentToken() != JsonToken.START_OBJECT) {
            // A value that is not an object is skipped as a whole and yields null.
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName()
            // Moves from the field name to its value; skipChildren then passes over any nested
            // object or array that parseField did not read.
            jsonParser.nextToken()
            parseField(value, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return value
    }

    override fun parseField(obj: UserPrivacyApiResponse, fieldName: String?, jsonParser: JsonParser) {
        if (fieldName == "user_privacy") obj.userPrivacy = jsonParser.getValueAsInt()
    }

    override fun serialize(obj: UserPrivacyApiResponse, jsonGenerator: JsonGenerator, isRoot: Boolean) {
        // isRoot false means the field is written into an object the caller already opened.
        if (isRoot) jsonGenerator.writeStartObject()
        jsonGenerator.writeNumberField("user_privacy", obj.userPrivacy)
        if (isRoot) jsonGenerator.writeEndObject()
    }
}
