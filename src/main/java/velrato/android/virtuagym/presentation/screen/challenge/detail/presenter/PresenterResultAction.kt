/*
 * Routes one loaded response to a presenter, with the integer type choosing which casts to apply.
 * Any type other than 0 is treated as the nutrition case. A response or presenter of the wrong
 * class makes call throw ClassCastException.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter
import rx.functions.Action1

/**
 * Passes a loaded result to its presenter: a [Challenge] to a [ChallengeDetailPresenter] when [type] is 0,
 * otherwise a list of nutrition history items to a [NutritionHistoryCardPresenter].
 */
class PresenterResultAction(val presenter: Presenter, val requestWasOnline: Boolean, val type: Int) : Action1<Any> {

    override fun call(response: Any) {
        when (type) {
            0 -> (presenter as ChallengeDetailPresenter).onChallengeLoaded(response as Challenge, requestWasOnline)
            else -> {
                val nutritionHistoryItemJsonModels: List<NutritionHistoryItemJsonModel> = response as List<NutritionHistoryItemJsonModel>
                (presenter as NutritionHistoryCardPresenter).apply {
                    mView.hideLoader()
                    mView.showHistory(nutritionHistoryItemJsonModels, requestWasOnline)
                    // The empty state shows when every item has zero calories, protein, carbs and
                    // fat. all returns true on an empty list, so no items also shows the empty
                    // state.
                    if (nutritionHistoryItemJsonModels.all{ it.calories == 0 && it.protein == 0 && it.carbs == 0 && it.fat == 0 })
                        mView.showEmptyState()
                    else
                        mView.hideEmptyState()
                }
            }
        }
    }
}
