/*
 * Maps a Club to a ClubDetailItem and hands it to its View. It also holds the requester for
 * joining a club and a CompositeSubscription for that work. view must be assigned before showClub
 * runs, as ClubDetailActivity does.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.presenter

import org.json.JSONObject
import rx.Single
import velrato.android.common.data.api.JsonApi
import rx.subscriptions.CompositeSubscription
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.api.club.request.ClubAddApiRequestPut
import velrato.android.common.domain.model.club.Club
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper
import javax.inject.Inject

class ClubDetailPresenter @Inject constructor() {
    @Inject lateinit var clubDetailItemMapper: ClubDetailItemMapper
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var clubRequester: ClubRequester

    lateinit var view: View
    /**
     * Last mapped item; null when the mapper returned null.
     */
    var clubDetailItem: ClubDetailItem? = null
    /**
     * ClubDetailActivity clears this in onDestroy.
     */
    val subscriptionHandler = CompositeSubscription()

    fun showClub(club: Club) {
        clubDetailItem = clubDetailItemMapper.map(this, club)
        // A null item leaves the view unchanged.
        clubDetailItem?.let { view.showClub(it) }
    }

    /**
     * addClub sends PUT club/{clubId}/member with the request's userId as user_id.
     */
    class ClubRequester @Inject constructor() {
        /** Makes the user a member of the club. */
        fun addClub(request: ClubAddApiRequestPut): Single<Any> =
            JsonApi.call("PUT", "club/${request.clubId}/member", JSONObject().put("user_id", request.userId))
    }

    interface View {
        fun showClub(item: ClubDetailItem)
        fun showLoading()
        fun hideLoading()
        fun showClubAdded()
        fun showError()
    }
}
