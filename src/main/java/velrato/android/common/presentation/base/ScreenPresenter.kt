package velrato.android.common.presentation.base

/** Presenter of a whole screen (activity). */
open class ScreenPresenter : Presenter()
