/*
 * Parses and writes the JSON body of a user-connection fetch response, an object whose only
 * recognised key is "result", holding a list of connection models. A list adapter built once from
 * the supplied Moshi handles the list in both directions. Reading fills the single field by key
 * and skips any other keys, and writing emits the field under the same name.
 */
package velrato.android.features.connections.domain.api.connections.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import velrato.android.features.connections.domain.api.connections.jsonmodel.UserConnectionJsonModel

class UserConnectionGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserConnectionGetResponse>() {

    /**
     * Options are matched by position, so index 0 in selectName below refers to "result".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    private val resultAdapter: JsonAdapter<List<UserConnectionJsonModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, UserConnectionJsonModel::class.java),
        emptySet(),
        "result"
    )

    override fun fromJson(reader: JsonReader): UserConnectionGetResponse {
        // Stays null when the object has no "result" key, and the null is passed to the
        // constructor as is.
        var result: List<UserConnectionJsonModel>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // With only one option, selectName returns 0 for "result" and -1 for every other name.
            when (reader.selectName(options)) {
                0 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so the reader ends just after this object's closing
        // brace.
        reader.endObject()
        return UserConnectionGetResponse(
            result
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserConnectionGetResponse?) {
        // A null response is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String {
        // The 47 only sets the builder's starting capacity and has no effect on the resulting
        // text.
        return StringBuilder(47).apply {
            append("GeneratedJsonAdapter(")
            append("UserConnectionGetResponse")
            append(')')
        }.toString()
    }
}
