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

    private val options: JsonReader.Options = JsonReader.Options.a("result")
    private val resultAdapter: JsonAdapter<List<UserConnectionJsonModel>> = moshi.c(
        Types.d(List::class.java, UserConnectionJsonModel::class.java),
        emptySet(),
        "result"
    )

    override fun fromJson(reader: JsonReader): UserConnectionGetResponse {
        var result: List<UserConnectionJsonModel>? = null
        reader.c()

        while (reader.f()) {
            when (reader.z(options)) {
                // A missing "result" key leaves result null, and the response is still built
                // rather than rejected.
                0 -> result = resultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.B()
                    // Reading the name first moves the reader onto the value, so this skips only
                    // that value.
                    reader.C()
                }
            }
        }
        // Every field must be consumed before closing the object, or the reader is left
        // mid-object.
        reader.e()
        return UserConnectionGetResponse(
            result
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserConnectionGetResponse?) {
        if (value_ == null) {
            // Null is refused here, so a nullable response must be written through a null-safe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // The key is always written, and a null list is handed to the list adapter as is.
        writer.g("result")
        resultAdapter.toJson(writer, value_.result)
        writer.f()
    }

    override fun toString(): String {
        return StringBuilder(47).apply {
            append("GeneratedJsonAdapter(")
            append("UserConnectionGetResponse")
            append(')')
        }.toString()
    }
}
