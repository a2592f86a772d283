/*
 * Shows one challenge in a collapsing header with a cover image, name, time left and progress,
 * above a tabbed pager of information, updates and leaderboard pages. The activity is the passive
 * view for ChallengeDetailPresenter: onCreate wires the layout, then either hands a challenge
 * passed in the intent to the presenter or asks it to load one, and the presenter drives the
 * header, join button, tabs and dialogs through the View overrides. The challenge field is shared
 * state read by the menu, the tab setup and the pager adapter, so it must be set before those run.
 * onResume starts presenter updates and onPause stops them.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.UIExtensionsUtils
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.data.location.NoteOverviewFilter
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information.ChallengeInformationFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view.ChallengeUpdatesFragment
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

import kotlinx.android.synthetic.main.activity_challenge_detail.*

import javax.inject.Inject

class ChallengeDetailActivity : BaseActivity(), ChallengeDetailPresenter.View {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var presenter: ChallengeDetailPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var becomeProController: BecomeProController

    /**
     * Taken from EXTRA_CHALLENGE_ID in onCreate; stays 0 when the intent has no such extra.
     */
    override var challengeId: Long = 0

    /**
     * Null until the intent supplies one or updateChallenge stores one; getCount and getItem in
     * the adapter dereference it with !!, so the adapter must not be built before it is set.
     */
    override var challenge: Challenge? = null

    /**
     * Each field is replaced by the newest instance whenever the adapter's getItem builds that
     * page.
     */
    lateinit var challengeInformationFragment: ChallengeInformationFragment
    lateinit var challengeUpdatesFragment: ChallengeUpdatesFragment
    lateinit var challengeLeaderboardFragment: ChallengeLeaderboardFragment

    /**
     * Rebuilt from scratch on every updatePagerAdapter call.
     */
    var pagerAdapter: ChallengePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.getActivityComponent(this).inject(this)

        setContentView(R.layout.activity_challenge_detail)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar, true)

        // The status bar is made transparent below, so the toolbar is pushed down by the status
        // bar height to sit beneath it rather than under it.
        val toolbarLayoutParams = toolbar.layoutParams as FrameLayout.LayoutParams
        toolbarLayoutParams.topMargin = statusBarHeight
        toolbar.layoutParams = toolbarLayoutParams

        setSystemUI(BaseActivity.SystemUiDisplayOptions.LIGHT_TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        swipe_refresh.setOnRefreshListener(NoteOverviewFilter(this, 3))

        pager.offscreenPageLimit = 2
        // Pull-to-refresh is enabled only while the pager is idle, so a horizontal drag or settle
        // between pages cannot also start a refresh.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                val enabled = state == ViewPager.SCROLL_STATE_IDLE
                swipe_refresh?.isEnabled = enabled
            }
        })

        join_challenge_button.setOnClickListener(DispatchingOnClickListener(this, 12))
        // Without bottom navigation the join button sits just above the transparent navigation
        // bar, so its margin grows by that bar's height.
        if (!userDetails.hasBottomNavigation()) {
            val joinButtonLayoutParams = join_challenge_button.layoutParams as FrameLayout.LayoutParams
            joinButtonLayoutParams.bottomMargin = joinButtonLayoutParams.bottomMargin + UIExtensionsUtils.getNavigationBarHeight(this)
            join_challenge_button.layoutParams = joinButtonLayoutParams
        }

        // The collapsing toolbar title is set to a single space so it shows no text. The name is
        // shown in toolbar_title and image_title instead, see setChallengeName.
        collapsing_toolbar.title = " "
        // The object extra is read inside try so that a value of the wrong type yields a null
        // challenge, which sends the code down the loadChallenge path instead of crashing.
        challengeId = intent.getLongExtra(EXTRA_CHALLENGE_ID, 0)

        try {
            challenge = intent.getSerializableExtra(EXTRA_CHALLENGE) as Challenge?
        } catch (e: ClassCastException) {
            challenge = null
        }

        // Attached before showChallenge or loadChallenge runs, so anything those calls pass to the
        // view reaches this activity.
        presenter.view = this

        if (challenge != null)
            presenter.showChallenge(challenge!!, true)
        else
            presenter.loadChallenge(true)

        // Both scrims are transparent, so collapsing the header does not paint a solid colour over
        // the status bar or toolbar.
        collapsing_toolbar.setStatusBarScrimColor(Color.TRANSPARENT)
        collapsing_toolbar.setContentScrimColor(Color.TRANSPARENT)

        tab_layout.setSelectedTabIndicatorColor(primaryColor.getColor())
        // The selected tab indicator uses the injected primary colour instead of a fixed theme
        // colour.
        appbar.addOnOffsetChangedListener(DispatchingOffsetChangedListener(this, 0))
    }

    override fun loadCoverImage(thumb: String) {
        // The cover is loaded at the 600x600 thumbnail quality and centre-cropped into the header
        // image; the overlay is shown once a cover has been requested.
        val builder = imageLoader.load(thumb, ImageQualityPath.CHALLENGE_THUMB_600_600)
        builder.centerCrop()
        builder.into(cover_image)

        UIExtensionsUtils.show(picture_overlay)
    }

    override fun initTabs() {
        // One titled tab per page, kept in step with the pager.
        tab_layout.post {
            // Posted so it runs on a later pass of the main thread. A personal challenge gets 2
            // tabs and any other gets 3, the same rule as the adapter's getCount, and only the tab
            // matching the pager's current page is created selected.
            val tabCount = if (challenge?.isPersonal == true) 2 else 3
            tab_layout.removeAllTabs()
            for (i in 0 until tabCount) {
                tab_layout.addTab(tab_layout.newTab().setText(tabTitleResIds[i]), i == pager.currentItem)
            }
            // Earlier tab listeners are removed first, so repeated calls leave one listener moving
            // the pager when a tab is picked.
            tab_layout.clearOnTabSelectedListeners()
            tab_layout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        }
    }

    override fun updatePagerAdapter() {
        // The current page is remembered because replacing the adapter would otherwise put the
        // pager back on its first page.
        val pos = pager.currentItem

        pagerAdapter = ChallengePagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter
        // The adapter returns POSITION_NONE for every page, so this change notice makes the pager
        // drop all existing pages and rebuild them from the current challenge.
        pagerAdapter!!.notifyDataSetChanged()
        pager.currentItem = Math.min(pos, pagerAdapter!!.count)
    }

    override fun showJoinButton() {
        UIExtensionsUtils.show(join_challenge_button)
    }

    override fun hideJoinButton() {
        UIExtensionsUtils.hide(join_challenge_button)
    }

    override fun selectUpdatesTab() {
        if (challenge != null)
            // Page 1 is the updates page; the jump happens only when a challenge is present and
            // the user has joined it.
            if (challenge!!.joined) pager.currentItem = 1
    }

    override fun showLoader() {
        UIExtensionsUtils.show(progress_loader)
    }

    override fun hideLoader() {
        UIExtensionsUtils.hide(progress_loader)
        // Also ends the pull-to-refresh spinner, so a refresh started by the user stops when
        // loading stops.
        swipe_refresh.isRefreshing = false
    }

    override fun showNetworkError() {
        dialogFactory.createErrorDialog(R.string.error_action_requires_network).show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showProIcon() {
        UIExtensionsUtils.show(pro_icon)
    }

    override fun updateChallenge(challenge: Challenge) {
        // Later reads by the menu, the adapter and selectUpdatesTab see this challenge.
        this.challenge = challenge
    }

    override fun showBecomePro() {
        becomeProController.show(BecomeProController.BecomeProMessageType.CHALLENGE_JOIN, object : BecomeProController.Listener {
            override fun onBecomeProClicked(messageType: BecomeProController.BecomeProMessageType) {
                // The chosen message type's translation is passed on to the presenter's navigator
                // to open the become pro screen.
                presenter.navigator.openBecomePro(messageType.translation)
            }
        })
    }

    override fun setChallengeName(name: String) {
        // The name goes in both the collapsed toolbar title and the expanded header title, because
        // the collapsing toolbar's own title is blank.
        toolbar_title.text = name
        image_title.text = name
    }

    override fun setDaysLeft(daysLeft: Int) {
        UIExtensionsUtils.show(time_remaining)
        // daysLeft picks the plural form and also fills the format argument, so 1 yields the
        // singular string and 5 the plural one.
        time_remaining.text = resources.getQuantityString(R.plurals.x_days_left, daysLeft, daysLeft)
    }

    override fun setTimeRemaining(timeRemaining: String) {
        UIExtensionsUtils.show(time_remaining)
        time_remaining.text = timeRemaining
    }

    override fun hideTimeRemaining() {
        UIExtensionsUtils.hide(time_remaining)
    }

    override fun setChallengeProgress(progress: Int) {
        // Any positive progress is raised to at least 4 so a small value still shows on the bar: 1
        // becomes 4, 10 stays 10, and 0 or less shows an empty bar.
        challenge_progress_bar.progress = if (progress > 0) Math.max(progress, 4) else 0
    }

    override fun setProgressValue(progressValue: String) {
        challenge_progress_value.text = progressValue
    }

    override fun setProgressPercText(progressPercText: String) {
        challenge_progress_perc.text = progressPercText
    }

    /**
     * When animating, the target visibilities go into a cloned ConstraintSet and the 200 ms
     * transition is started before the title margin changes and the set is applied, so the views
     * and the margin move together. Without animation the same end state is set straight away.
     */
    override fun showProgressInfo(animate: Boolean) {
        if (animate) {
            val set = ConstraintSet()
            set.clone(header_container)

            set.setVisibility(R.id.challenge_progress_perc, View.VISIBLE)
            set.setVisibility(R.id.challenge_progress_value, View.VISIBLE)
            set.setVisibility(R.id.challenge_progress_bar, View.VISIBLE)

            val transition = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            transition.duration = 200
            TransitionManager.beginDelayedTransition(header_container, transition)

            val params = image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.content_spacing)

            set.applyTo(header_container)
        } else {
            val params = image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.content_spacing)

            UIExtensionsUtils.show(challenge_progress_perc)
            UIExtensionsUtils.show(challenge_progress_value)
            UIExtensionsUtils.show(challenge_progress_bar)
        }
    }

    /**
     * Mirror of showProgressInfo: the progress views become GONE and the title margin shrinks from
     * content_spacing to keyline1, with or without the same 200 ms transition.
     */
    override fun hideProgressInfo(animate: Boolean) {
        if (animate) {
            val set = ConstraintSet()
            set.clone(header_container)

            set.setVisibility(R.id.challenge_progress_perc, View.GONE)
            set.setVisibility(R.id.challenge_progress_value, View.GONE)
            set.setVisibility(R.id.challenge_progress_bar, View.GONE)

            val transition = AutoTransition()
            transition.ordering = TransitionSet.ORDERING_TOGETHER
            transition.duration = 200
            TransitionManager.beginDelayedTransition(header_container, transition)

            val params = image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.keyline1)

            set.applyTo(header_container)
        } else {
            val params = image_title.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.keyline1)

            UIExtensionsUtils.hide(challenge_progress_perc)
            UIExtensionsUtils.hide(challenge_progress_value)
            UIExtensionsUtils.hide(challenge_progress_bar)
        }
    }

    override fun showMessageDialog(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    override fun showConfirmDialog(messageResId: Int) {
        val confirmDialog = dialogFactory.createPromptDialog(resources.getString(messageResId))
        // OK asks the presenter to leave the challenge and then closes the dialog; cancel only
        // closes it.
        confirmDialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                presenter.leaveChallenge()
                dialog?.cancel()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        confirmDialog.show()
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds the menu so the leave item's visibility matches the challenge as it stands now.
        invalidateOptionsMenu()

        // The presenter's challenge is only set once it has been loaded
        if (presenter.hasChallenge()) {
            presenter.analyticsInteractor.trackScreen(AnalyticsScreen.CHALLENGE_DETAIL, ChallengeDetailPresenter.getAnalyticsEventData(presenter.challenge))
            presenter.startUpdates(presenter.challenge)
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with onResume: subscriptions are cleared and updates stopped whenever the screen
        // is paused, and they restart on the next resume.
        presenter.subscriptions.clear()
        presenter.stopUpdates()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_challenge, menu)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Leaving is offered only for a challenge that is present and already joined.
        menu.findItem(R.id.menu_leave_challenge).isVisible = challenge != null && challenge!!.joined
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.menu_leave_challenge) {
            // A personal challenge and a shared one get different confirmation messages; the
            // choice reads the presenter's challenge, not this activity's field.
            if (presenter.challenge.isPersonal) presenter.view.showConfirmDialog(R.string.leave_personal_challenge_confirm) else presenter.view.showConfirmDialog(R.string.leave_challenge_confirm)
            return true
        }

        if (itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Overriding finish means every close, including closeScreen, plays the
        // slide-out-to-the-right exit animation.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Builds pages from the activity's current challenge; each page fragment is created with that
     * challenge as its argument.
     */
    inner class ChallengePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getPageTitle(i: Int): CharSequence {
            // Titles are empty because initTabs adds the titled tabs itself instead of taking them
            // from the adapter.
            return ""
        }

        override fun getCount(): Int {
            return if (challenge!!.isPersonal) 2 else 3
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE marks every page as changed, so any data change recreates all pages
            // rather than keeping old fragments.
            return PagerAdapter.POSITION_NONE
        }

        override fun getItem(index: Int): Fragment {
            when (index) {
                0 -> {
                    challengeInformationFragment = ChallengeInformationFragment.newInstance(challenge!!)
                    return challengeInformationFragment
                }
                1 -> {
                    challengeUpdatesFragment = ChallengeUpdatesFragment.newInstance(challenge!!)
                    return challengeUpdatesFragment
                }
                else -> {
                    challengeLeaderboardFragment = ChallengeLeaderboardFragment.newInstance(challenge!!)
                    return challengeLeaderboardFragment
                }
            }
        }

        /**
         * No fragment state is saved or restored by the adapter, so after recreation every page is
         * built fresh from the challenge.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    }

    companion object {

        const val EXTRA_CHALLENGE_ID = "extra_challenge_id"
        const val EXTRA_CHALLENGE = "extra_challenge"

        @JvmField val tabTitleResIds = arrayOf(R.string.dialog_activity_info_title, R.string.challenge_tab_activity, R.string.challenge_tab_leaderboard)
    }
}
