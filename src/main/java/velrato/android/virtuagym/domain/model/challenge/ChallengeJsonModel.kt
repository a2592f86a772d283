/*
 * A mutable holder for one challenge as read from JSON. It is filled key by key by the JSON mapper
 * and then converted into Challenge by ChallengeMapper. Every property has a default, so a missing
 * key leaves 0, false, an empty string or null.
 */
package velrato.android.virtuagym.domain.model.challenge

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * The naming policy turns camelCase properties into underscore keys, for example progressPerc into
 * progress_perc. The three is_ fields also name their keys explicitly.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
class ChallengeJsonModel : JsonModel {
    @JsonField
    var challengeId: Long = 0

    @JsonField
    var clubId: Int = 0

    @JsonField(name = ["is_combined_progress"])
    var isCombinedProgress: Boolean = false

    @JsonField
    var description: String = ""

    @JsonField
    var endTimestamp: Int = 0

    @JsonField
    var goalValue: Double = 0.0

    @JsonField
    var joined: Boolean = false

    @JsonField
    var name: String = ""

    /**
     * This is nullable, so a JSON null or a missing key stays distinct from zero participants.
     */
    @JsonField
    var numberOfParticipants: Int? = null

    @JsonField(name = ["is_personal"])
    var isPersonal: Boolean = false

    // Sent as a number; 1 means pro only.
    @JsonField(name = ["is_pro_only"])
    var isProOnly: Int = 0

    @JsonField
    var progressPerc: Int = 0

    @JsonField
    var progressValue: Double = 0.0

    @JsonField
    var recurringTime: Int = 0

    @JsonField
    var rewardImage: String = ""

    @JsonField
    var rewardName: String = ""

    @JsonField
    var startTimestamp: Int = 0

    @JsonField
    var summary: String = ""

    @JsonField
    var thumb: String = ""

    @JsonField
    var type: String = ""

    @JsonField
    var unit: String = ""
}
