package velrato.android.virtuagym.presentation.screen.schedule.webview

/** The club's flexible schedule web page: the web schedule, whose close button is action 13. */
class ClubFlexibleSchedule : ClubWebSchedule() {
    /**
     * Differs from the base class's 14, so the two close buttons have separate actions.
     */
    override val closeAction = 13
}
