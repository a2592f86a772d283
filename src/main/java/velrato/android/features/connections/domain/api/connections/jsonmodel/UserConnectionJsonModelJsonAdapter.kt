/*
 * Reads and writes UserConnectionJsonModel as a JSON object with the keys type and connected,
 * passing each value to an adapter obtained from Moshi.
 */
package velrato.android.features.connections.domain.api.connections.jsonmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi's adapter for [UserConnectionJsonModel], written the way its code generator writes one. */
class UserConnectionJsonModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserConnectionJsonModel>() {

    /**
     * The order here sets what selectName returns: 0 for type and 1 for connected, which the when
     * branches below depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "connected")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "connected")

    override fun fromJson(reader: JsonReader): UserConnectionJsonModel {
        var type: String? = null
        // These defaults match the constructor defaults, so absent keys give a null type and
        // connected false.
        var connected = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                // An explicit null for connected fails; only an absent key falls back to false.
                1 -> connected = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'connected' was null at ${reader.path}")
                -1 -> {
                    // Skips both the name and the value of an unknown key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserConnectionJsonModel(type, connected)
    }

    override fun toJson(writer: JsonWriter, value_: UserConnectionJsonModel?) {
        // Writing requires a value; null is rejected unless the adapter is wrapped with
        // nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Both keys are always named, and a null type is handed to the nullable adapter to write.
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("connected")
        booleanAdapter.toJson(writer, value_.connected)
        writer.endObject()
    }

    /**
     * The text that appears in logs and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(UserConnectionJsonModel)"
}
