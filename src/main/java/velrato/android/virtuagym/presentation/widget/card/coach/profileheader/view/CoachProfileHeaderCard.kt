/*
 * A vertical LinearLayout that inflates the coach header layout into itself and acts as the View
 * of CoachProfileHeaderCardPresenter. bind hands the profile and the favourite ids to the
 * presenter and asks it to bind. The presenter then calls the setters and show/hide methods here,
 * each of which looks up its child in the inflated layout.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.domain.model.gender.Gender
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter.CoachProfileHeaderCardPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** A coach's profile header: picture, name, gender, profession, bio and whether the coach is a favourite. */
class CoachProfileHeaderCard(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), CoachProfileHeaderCardPresenter.View {

    @Inject lateinit var presenter: CoachProfileHeaderCardPresenter
    @Inject lateinit var imageLoader: ImageLoader

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.widget_coach_profile_header, this)
        // Layout previews skip injection and presenter wiring, so bind needs a running app, not
        // edit mode.
        if (!isInEditMode) {
            Injector.getViewComponent(this).inject(this)
            presenter.view = this
        }
    }

    fun bind(profile: CoachProfile, favoriteCoachIds: List<Long>) {
        presenter.coachProfile = profile
        // ArrayList copies the ids, so later changes to the caller's list do not reach the
        // presenter.
        presenter.favoriteCoachIds = ArrayList(favoriteCoachIds)
        presenter.bindCoachProfile()
    }

    /**
     * The id must name a TextView in the inflated layout, or setting the text fails on a null
     * view.
     */
    private fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value
    }

    override fun showProfileContent() {
        findViewById<View>(R.id.coach_profile_content).visibility = VISIBLE
    }

    override fun setCoachProfilePicture(url: String) = imageLoader.load(url, ImageQualityPath.NOTE_THUMB_220_220).circleCrop()
        .into(findViewById<ImageView>(R.id.coach_picture))

    override fun setCoachName(coachName: String) = text(R.id.coach_name, coachName)
    /**
     * The string array is indexed by the enum ordinal, so its entries must follow Gender's
     * declaration order and be at least as many.
     */
    override fun setGender(gender: Gender) = text(R.id.coach_gender, resources.getStringArray(R.array.coach_genders)[gender.ordinal])
    override fun setCoachProfession(profession: String) = text(R.id.coach_profession, profession)
    override fun setCoachBio(biography: String?) = text(R.id.coach_bio, biography)

    override fun showLoading() {
        findViewById<View>(R.id.coach_loader).visibility = VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.coach_loader).visibility = GONE
    }

    /**
     * Both states write into the same TextView, so the later call wins.
     */
    override fun showFavorite() = text(R.id.coach_favorite, context.getString(R.string.coach_favorite))
    override fun showNotFavorite() = text(R.id.coach_favorite, context.getString(R.string.coach_not_favorite))
}
