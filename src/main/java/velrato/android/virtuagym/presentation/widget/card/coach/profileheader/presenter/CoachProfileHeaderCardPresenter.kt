/*
 * Fills a coach profile header view from a CoachProfile and keeps its favorite button in step with
 * a list of favorite coach ids. A caller sets view and coachProfile, then calls bindCoachProfile.
 * It pushes the picture, name, gender when not hidden, profession and bio to the view, then
 * refreshes the favorite state.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter

import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.gender.Gender
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.coachfinder.coachdetail.presenter.CoachDetailsBus
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class CoachProfileHeaderCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var coachDetailsBus: CoachDetailsBus
    @Inject
    lateinit var clubFeatures: ClubFeatures

    val subscriptions = CompositeSubscription()
    lateinit var coachProfile: CoachProfile
    lateinit var view: CoachProfileHeaderCardPresenter.View
    var favoriteCoachIds = ArrayList<Long>()

    fun bindCoachProfile() {
        // Without a profile this returns silently and does not touch view at all.
        if (::coachProfile.isInitialized) {
            val profile = this.coachProfile
            // A null or empty URL reaches the view as an empty string, so setCoachProfilePicture
            // never receives null.
            val coachProfilePicture = if (coachProfile.profilePictureUrl.isNullOrEmpty()) {
                ""
            } else {
                coachProfile.profilePictureUrl!!
            }

            view.setCoachProfilePicture(coachProfilePicture)
            // The displayed name is the first and last name joined by a single space.
            view.setCoachName(profile.firstName + " " + profile.lastName)
            // When the club hides gender, setGender is not called at all.
            if (!clubFeatures.isGenderHidden()) {
                view.setGender(profile.gender)
            }
            view.setCoachProfession(profile.profession)
            view.setCoachBio(profile.bio)
            view.showProfileContent()

            updateFavoriteButton()
        }
    }

    /**
     * Unlike bindCoachProfile, this has no initialization check, so calling it before coachProfile
     * or view is set throws UninitializedPropertyAccessException.
     */
    fun updateFavoriteButton() {
        // Favorite state depends on whether favoriteCoachIds holds the profile's id; after changing
        // favoriteCoachIds, call this again to refresh the button.
        if (favoriteCoachIds.contains(coachProfile.id)) {
            view.showFavorite()
        } else {
            view.showNotFavorite()
        }
    }

    interface View {
        fun showProfileContent()
        fun setCoachProfilePicture(url: String)
        fun setCoachName(coachName: String)
        fun setGender(gender: Gender)
        fun setCoachProfession(profession: String)
        fun setCoachBio(biography: String?)
        fun showLoading()
        fun hideLoading()
        fun showFavorite()
        fun showNotFavorite()
    }
}
