/*
 * Declares the presenter for the nutrition history card, which keeps a late-initialised view that
 * can hide its loader, show the history items together with an online flag, and show or hide an
 * empty state.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import javax.inject.Inject

class NutritionHistoryCardPresenter @Inject constructor() : Presenter() {

    lateinit var mView: View

    interface View {
        fun hideLoader()
        fun showHistory(items: List<NutritionHistoryItemJsonModel>, requestWasOnline: Boolean)
        fun showEmptyState()
        fun hideEmptyState()
    }
}
