/*
 * A club's opening periods from ClubOpeningPeriodHandler, with an optional note.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours

import velrato.android.common.domain.api.club.ClubOpeningPeriodHandler

class ClubOpeninghoursItem(val periods: List<ClubOpeningPeriodHandler.Period>, val note: String?)
