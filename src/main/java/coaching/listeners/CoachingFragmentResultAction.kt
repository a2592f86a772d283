/*
 * Tells the coaching fragment its request has finished when an Rx result arrives. The result value
 * is ignored in both modes.
 */
package coaching.listeners

import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment

import rx.functions.Action1

class CoachingFragmentResultAction(val fragment: CoachClientCoachingFragment, val mode: Int) : Action1<Any?> {
  override fun call(result: Any?) {
    when (mode) {
      0 -> fragment.onRequestFinished()
      else -> fragment.onRequestFinished()
    }
  }
}
