/*
 * Shows one coach's profile. onCreate reads the coach id, puts the header card into its loading
 * state and loads the profile and the favorite coach ids together. On success it binds the card
 * and, if the profile has an intro video URL, shows and plays the video. The add-product button is
 * visible only on the logged-in user's own profile, and each product saved in the dialog is
 * appended as a line of text. The one load subscription is ended in onDestroy.
 */
package velrato.android.virtuagym.presentation.screen.coachfinder.coachdetail.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import rx.Single
import rx.Subscription
import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view.CoachProfileHeaderCard
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.presentation.widget.dialog.coachfinder.AddEditProductDialog
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** A coach's profile ([EXTRA_COACH_ID]) with the header card and the coach's intro video; on the coach's own profile products can be added. */
class CoachDetailActivity : FitnessBaseActivity(), AddEditProductDialog.Listener {

    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_detail)
        // A missing extra gives 0L, which is then requested like any other id.
        val coachId = intent.getLongExtra(EXTRA_COACH_ID, 0L)
        val card = findViewById<CoachProfileHeaderCard>(R.id.coach_header_card)
        val requester = CoachRequester()
        card.showLoading()
        // zip emits only when both requests succeed and pairs their results. If either request
        // fails, the error handler runs and only hides the loading state.
        val load = Single.zip(requester.getCoachProfile(coachId), requester.getFavoriteCoachIds()) { profile, favorites -> profile to favorites }
        // The subscription is kept so onDestroy can end it if the activity closes while loading.
        // The success lambda destructures the Pair built by zip.
        subscription = RxJavaExtensionsUtils.applySchedulers(load).subscribe({ (profile, favorites) ->
            card.hideLoading()
            card.bind(profile, favorites)
            // With a null introVideoUrl the video view is left untouched.
            profile.introVideoUrl?.let { findViewById<MyCoachSelectorView>(R.id.coach_intro_video).apply { visibility = View.VISIBLE }.playVideo(it) }
        }, { card.hideLoading() })
        findViewById<View>(R.id.add_product).apply {
            // For example, coachId 42 and user id 42 make the button VISIBLE, and any other pair
            // makes it GONE.
            visibility = if (coachId == UserDetails.getUserId()) View.VISIBLE else View.GONE
            // Each click builds a new dialog tagged "product", with this activity as listener so
            // onProductSaved receives the result.
            setOnClickListener { AddEditProductDialog().also { it.listener = this@CoachDetailActivity }.show(supportFragmentManager, "product") }
        }
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onProductSaved(product: AddEditProductDialog.Product) {
        val products = findViewById<TextView>(R.id.products)
        // A null price becomes "", so name "Yoga" with no price appends "Yoga  " followed by a
        // newline.
        products.append("${product.name}  ${product.price ?: ""}\n")
    }

    companion object {
        const val EXTRA_COACH_ID = "extra_coach_id"
    }
}
