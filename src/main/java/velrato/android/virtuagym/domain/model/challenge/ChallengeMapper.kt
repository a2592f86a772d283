package velrato.android.virtuagym.domain.model.challenge

import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.JsonModel
import javax.inject.Inject

/**
 * Converts parsed ChallengeJsonModel objects into Challenge values, one at a time or as a list,
 * through a single static toChallenge. Inputs are typed as JsonModel and cast, so passing any
 * other JsonModel type throws ClassCastException.
 */
class ChallengeMapper @Inject constructor() : Mapper.JsonModelMapper {
    /**
     * The return type is Any to fit the interface, but the value is always a Challenge.
     */
    override fun fromJsonModel(jsonModel: JsonModel): Any = toChallenge(jsonModel as ChallengeJsonModel)

    override fun fromJsonModels(jsonModels: List<JsonModel>): List<Challenge> {
        // map keeps the input order and length, so an empty list gives an empty list.
        return jsonModels.map { toChallenge(it as ChallengeJsonModel)}
    }

    companion object {
        /**
         * Most fields are copied across unchanged, with challengeId becoming remoteId. isPrivate
         * is always false. isProOnly is true only for exactly 1, so 0, 2 or -1 all give false.
         */
        @JvmStatic
        fun toChallenge(jsonModel: ChallengeJsonModel): Challenge = Challenge(
                remoteId = jsonModel.challengeId,
                name = jsonModel.name,
                goalValue = jsonModel.goalValue,
                description = jsonModel.description,
                summary = jsonModel.summary,
                unit = jsonModel.unit,
                rewardImage = jsonModel.rewardImage,
                rewardName = jsonModel.rewardName,
                thumb = jsonModel.thumb,
                isPrivate = false,
                type = jsonModel.type,
                startTimestamp = jsonModel.startTimestamp,
                isCombinedProgress = jsonModel.isCombinedProgress,
                progressValue = jsonModel.progressValue,
                progressPerc = jsonModel.progressPerc,
                joined = jsonModel.joined,
                endTimestamp = jsonModel.endTimestamp,
                recurringTime = jsonModel.recurringTime,
                clubId = jsonModel.clubId,
                numberOfParticipants = jsonModel.numberOfParticipants,
                isPersonal = jsonModel.isPersonal,
                isProOnly = jsonModel.isProOnly == 1
        )
    }
}
