/*
 * Produces the ClubDetailItem for ClubDetailPresenter by passing the presenter and the club to
 * ActivityMappingFunc(presenter, 27) and casting the result, which may be null. Its three
 * dependencies are field-injected after construction.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter
import javax.inject.Inject

class ClubDetailItemMapper @Inject constructor() {
    @Inject lateinit var features: ClubFeatures
    @Inject lateinit var platformUrl: PlatformUrl
    @Inject lateinit var userMapper: UserMapper

    /**
     * Throws UninitializedPropertyAccessException if called before injection, since features is
     * lateinit.
     */
    fun getClubFeatures(): ClubFeatures = features

    /** The mapping itself lives in ActivityMappingFunc case 27 (it reads this mapper through [presenter]). */
    fun map(presenter: ClubDetailPresenter, club: Club): ClubDetailItem? = ActivityMappingFunc(presenter, 27).call(club) as ClubDetailItem?
}
