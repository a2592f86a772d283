/*
 * Runs one of many click actions on behalf of screens, list holders and widgets, with the integer
 * selector, fixed at construction, choosing the branch and target cast to the type that branch
 * expects. Most branches reach into the target's presenter, view, navigator or listener and call
 * it directly; others publish a value on a shared static bus subject, such as ActivityHistoryBus
 * or WorkoutBus, for whoever subscribes there. Selectors 0 to 28 each have their own branch and
 * any other value falls to the group overview branch. The selector and target types must be paired
 * correctly when the listener is created, since a mismatch only shows as a ClassCastException at
 * click time.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.request.ClubAddApiRequestPut
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.DeleteCheckinBarcodeWarningListener
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view.CheckInBarcodesActivity
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailSubscriptionHandler
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.SelectCoachClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter
import velrato.android.virtuagym.presentation.screen.coach.register.basicinfo.view.RegisterCoachBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coachfinder.coachoverview.view.CoachOverviewAdapter
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionSupportedDevicesItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayEmptyDelegateAdapter
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Click listener shared by several screens; [selector] picks the action that is run on [target]. */
class DispatchingOnClickListener(val target: Any, val selector: Int) : View.OnClickListener {

    /**
     * The clicked view is ignored, so the result depends only on selector and target, and one
     * instance can be attached to any view.
     */
    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val activity = target as ActivityBrowserActivity
                activity.presenter.view.hideEmptyState()
            }
            1 -> {
                // The listener is nullable, so with no listener the click does nothing.
                val row = target as StrengthSetRowView
                row.listener?.onStrengthSetClicked(row.strengthSet)
            }
            2 -> {
                // Only the adapter position is published, not the item, so subscribers must
                // resolve the item from their own data.
                val holder = target as ActivityHistoryGraphItemViewHolder
                ActivityHistoryBus.onGraphItemClicked.onNext(ActivityHistoryGraphItemViewHolder.GraphItemClicked(holder.adapterPosition))
            }
            3 -> {
                val holder = target as ActivityHistoryListItemViewHolder
                ActivityHistoryBus.onListItemClicked.onNext(ActivityHistoryListItemViewHolder.ListItemClicked(holder.adapterPosition))
            }
            4 -> {
                // The item of this holder is never set, so a click always fails here
                throw UninitializedPropertyAccessException("lateinit property item has not been initialized")
            }
            5 -> {
                val holder = target as ActivityListItemViewHolder
                // With a null listener the safe call skips its argument, so item is not read; with
                // a listener set, a null item throws NullPointerException.
                holder.onItemClickedListener?.onItemClicked(holder.item!!)
            }
            6 -> {
                val holder = target as ActivityCalendarDayViewHolder
                // The day is pushed to every subscriber of the shared calendar bus, not to this
                // holder's own listener.
                ActivityCalendarPageBus.onDayClicked.onNext(holder.day)
            }
            7 -> {
                val presenter = (target as RotatingSelectMuscleGroupView).presenter
                // The flag is flipped first and the side is chosen from the new value: a false
                // flag becomes true and the back side is shown, then the next click returns to the
                // front.
                presenter.isFlipped = !presenter.isFlipped
                if (presenter.isFlipped) {
                    presenter.view.showBackSide()
                } else {
                    presenter.view.showFrontSide()
                }
            }
            8 -> {
                val presenter = (target as ActivityVideoView).presenter
                presenter.log("onVideoFrameClicked")
                // Play and pause alternate on isPlaying, so repeated clicks toggle playback.
                if (presenter.isPlaying) {
                    presenter.pause(true)
                } else {
                    presenter.play()
                }
            }
            9 -> {
                val completedView = target as WorkoutCompletedView
                // The URL is read from string resources on each click and handed to the navigator.
                val url = completedView.resources.getString(R.string.neo_health_heart_rate_monitors_url)
                completedView.navigator.openUrl(url)
            }
            10 -> {
                // Emits null as a bare signal; target is not used in this branch.
                WorkoutBus.sOnCreateWorkoutClicked.onNext(null)
            }
            11 -> {
                val holder = target as WorkoutPreviewViewHolder
                val listener = holder.listener
                // A directly set listener takes priority; the bus only receives the item when the
                // holder has no listener.
                if (listener != null) {
                    listener.onWorkoutClicked(holder.item)
                } else {
                    WorkoutBus.sOnWorkoutListItemClicked.onNext(holder.item)
                }
            }
            12 -> {
                (target as ChallengeDetailActivity).presenter.onActionButtonClicked()
            }
            13 -> {
                val presenter = (target as CheckInCheckInBarcodeCreateActivity).presenter
                // Reading both fields and creating the barcode run synchronously inside the click,
                // and onBarcodeCreated runs only if none of them throws.
                try {
                    val barcodeName = presenter.view.getBarcodeName()
                    val barcodeValue = presenter.view.getBarcodeValue()

                    val barcode = presenter.checkInBarcodeCreateInteractor.createBarcode(barcodeName, barcodeValue)
                    presenter.onBarcodeCreated(barcode)
                } catch (e: Exception) {
                    // Any Exception from the three calls above ends here, and its message may be
                    // null.
                    presenter.view.showError(e.message)
                }
            }
            14 -> {
                val presenter = (target as CheckInBarcodesActivity).presenter

                // The listener is set before show so that the prompt's answer reaches
                // DeleteCheckinBarcodeWarningListener with this presenter.
                val dialog = presenter.dialogFactory.createPromptDialog(R.string.remove_item, R.string.remove_item_warning)
                dialog.listener = DeleteCheckinBarcodeWarningListener(presenter)
                dialog.show()
            }
            15 -> {
                val presenter = (target as ClubDetailActivity).presenter
                // When offline the click does nothing at all: no loading and no error message.
                if (presenter.networkDetector.isConnected()) {
                    presenter.view.showLoading()
                    val club = presenter.clubDetailItem
                    if (club != null) {
                        // The add request runs through the IO scheduler helper; the handler built
                        // with 0 receives each emitted result and the one built with 1 receives
                        // the error, as RxJava's two-argument subscribe orders them.
                        val subscription = RxJavaExtensionsUtils.applyIoSchedulers(presenter.clubRequester.addClub(ClubAddApiRequestPut(UserDetails.getUserId(), club.id))).subscribe(ClubDetailSubscriptionHandler(presenter, 0), ClubDetailSubscriptionHandler(presenter, 1))
                        // The subscription is kept in the presenter's handler alongside its other
                        // subscriptions.
                        presenter.subscriptionHandler.add(subscription)
                    }
                }
            }
            16 -> {
                (target as ClubFinderActivity).supportFragmentManager.popBackStack()
            }
            17 -> {
                val navigator = (target as ClubSwitcherActivity).presenter.navigator
                // The club finder is opened with an empty list.
                navigator.openClubFinder(ArrayList())
            }
            18 -> {
                (target as ClientBasicInfoFragment).presenter.onNextClicked()
            }
            19 -> {
                val presenter = (target as IntakeCard).presenter
                val navigator = presenter.navigator
                // The intent uses the navigator's activity as its context and carries no extras.
                navigator.startActivity(Intent(navigator.activity, EditIntakeActivity::class.java))
            }
            20 -> {
                val presenter = (target as SelectCoachClientActivity).presenter
                // With no selected clients the screen finishes without a selection rather than
                // with an empty weight list.
                if (presenter.selectionModel.state.selectedClients.isNotEmpty()) {
                    val clients = presenter.selectionModel.state.selectedClients.toMutableList()
                    // Clients without lastWeightTimestamp are dropped, so three selected clients
                    // with one null timestamp give two UserWeight entries; each entry uses the
                    // current user's weight unit from UserDetails, not a per-client unit.
                    val userWeights = clients.map {
                        it.client.lastWeightTimestamp?.let { timestamp ->
                            UserWeight(
                                timestamp,
                                it.client.weight,
                                UserDetails.getWeightUnit())
                        }
                    }.filterNotNull()
                    presenter.view.finishWithUserWeights(userWeights)
                } else {
                    presenter.view.finishWithoutSelection()
                }
            }
            21 -> {
                val holder = target as SelectedCoachClientAdapter.ViewHolder
                holder.listener.onItemClicked(holder.item)
            }
            22 -> {
                val presenter = (target as RegisterCoachBasicInfoFragment).presenter
                // Thresholds: first and last name need at least 2 characters, email only has to be
                // non-empty, and phone needs at least 7 characters, so "Al" passes, "A" fails and
                // a 6-digit phone fails.
                val nameValid = presenter.view.getFirstName().length >= 2
                val surnameValid = presenter.view.getLastName().length >= 2
                val emailValid = presenter.view.getEmail().isNotEmpty()
                val phoneValid = presenter.view.getPhoneNumber().length >= 7

                val allValid = nameValid && surnameValid && emailValid && phoneValid

                // Each failing field shows its own error, so all problems appear at once instead
                // of only the first.
                if (!allValid) {
                    if (!nameValid) {
                        presenter.view.showFirstNameError()
                    }
                    if (!surnameValid) {
                        presenter.view.showLastNameError()
                    }
                    if (!emailValid) {
                        presenter.view.showEmailError()
                    }
                    if (!phoneValid) {
                        presenter.view.showPhoneNumberError()
                    }
                }

                if (allValid) {
                    // The completion signal is sent only when all four checks pass.
                    RegisterNewCoachBus.onBasicInfoCompleted.onNext(null)
                }
            }
            23 -> {
                // Emits null as a signal and does not use target.
                RegisterNewCoachBus.onSurveyCompleted.onNext(null)
            }
            24 -> {
                val holder = target as CoachOverviewAdapter.CoachProfileViewHolder
                // The picture holder is looked up in the item view on each click and passed to the
                // listener together with the coach.
                holder.listener.onCoachClicked(holder.item.coach, holder.itemView.findViewById<RelativeLayout>(R.id.coach_picture_holder))
            }
            25 -> {
                (target as ConnectionSupportedDevicesItemDelegateAdapter.ViewHolder).listener.onSupportedDevicesClicked()
            }
            26 -> {
                val presenter = (target as DiaryActivity).presenter
                // Selected and visible day are both set to the current time before selectDay is
                // called, and each now() call produces its own timestamp.
                presenter.selectedDay = Timestamp.Factory.now()
                presenter.visibleDay = Timestamp.Factory.now()
                Timestamp.Factory.now()
                presenter.selectDay(Timestamp.Factory.now(), null)
            }
            27 -> {
                val holder = target as DiaryDayEmptyDelegateAdapter.ViewHolder
                holder.listener.onEmptyDayClicked(holder.item)
            }
            28 -> {
                val presenter = (target as GroupDetailActivity).presenter
                if (presenter.networkDetector.isConnected()) {
                    // With no group loaded nothing happens even when online; only the offline case
                    // shows a message.
                    presenter.group?.apply {
                        val navigator = presenter.navigator
                        val intent = Intent(navigator.activity, ComposePostActivity::class.java)
                        // Type, id and name travel under these literal keys; id and name come from
                        // the group, which apply makes the receiver.
                        intent.putExtra("extra_type", ComposePostActivity.Type.GROUP)
                        intent.putExtra("extra_id", this.id)
                        intent.putExtra("extra_name", this.name)
                        // Started for a result through the navigator, so the result comes back to
                        // the navigator's activity with this request code.
                        navigator.startActivityForResult(intent, 9, null)
                    }
                } else {
                    presenter.view.showNoNetworkConnection()
                }
            }
            else -> {
                // Every selector outside 0 to 28, negative values included, lands here, so target
                // must then be a GroupOverviewItemViewHolder.
                val holder = target as GroupOverviewItemViewHolder
                GroupOverviewBus.onGroupClicked.onNext(holder.item)
            }
        }
    }
}
