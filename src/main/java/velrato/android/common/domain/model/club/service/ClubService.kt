package velrato.android.common.domain.model.club.service

import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel

/**
 * Takes name and image from the JSON model once, at construction.
 */
class ClubService(json: ClubServiceJsonModel) {
    val name: String = json.name
    val imageName: String = json.image
}
