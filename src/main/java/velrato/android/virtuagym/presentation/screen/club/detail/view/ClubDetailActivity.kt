/*
 * Shows a club's details as plain text above a join button and acts as ClubDetailPresenter's View.
 * onCreate injects the presenter, builds the layout and sets itself as the presenter's view. It
 * then passes the Club extra to showClub, and without that extra nothing is shown. The join click
 * goes to DispatchingOnClickListener with this activity and 15.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.common.domain.model.club.Club
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** A club's details (the Serializable extra [EXTRA_CLUB]) with a button to join it. */
class ClubDetailActivity : FitnessBaseActivity(), ClubDetailPresenter.View {

    @Inject lateinit var presenter: ClubDetailPresenter
    private lateinit var info: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because presenter is lateinit and is used below.
        Injector.getActivityComponent(this).inject(this)
        info = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(info)
            addView(Button(context).apply {
                setText(R.string.club_join)
                setOnClickListener(DispatchingOnClickListener(this@ClubDetailActivity, 15))
            })
        })
        presenter.view = this
        (intent.getSerializableExtra(EXTRA_CLUB) as Club?)?.let { presenter.showClub(it) }
    }

    override fun onDestroy() {
        // clear unsubscribes any pending work, so no callback reaches this finished activity.
        presenter.subscriptionHandler.clear()
        super.onDestroy()
    }

    override fun showClub(item: ClubDetailItem) {
        title = item.contact.name
        // listOfNotNull drops absent parts: with no address, phone or note, the text is two lines,
        // name and email.
        info.text = listOfNotNull(item.contact.name, item.location?.address, item.contact.phone, item.contact.email, item.openingHours?.note)
            .joinToString("\n")
    }

    /**
     * Half alpha marks loading, and hideLoading restores it.
     */
    override fun showLoading() { info.alpha = 0.5f }
    override fun hideLoading() { info.alpha = 1f }
    override fun showClubAdded() = finish()
    /**
     * Appends, so each error adds another line.
     */
    override fun showError() { info.append("\n" + getString(R.string.error_no_network_connection)) }

    companion object {
        const val EXTRA_CLUB = "extra_club"
    }
}
