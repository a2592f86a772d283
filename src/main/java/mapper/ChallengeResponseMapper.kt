package mapper

import rx.Single
import rx.functions.Func1
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeOverviewRetrieveInteractor

/**
 * Steps of the challenge overview loads. Kinds 0 and 3 are map steps over a joined-challenges
 * response: one Func1 type serves map and flatMap, so they pass the challenges on as a Single that
 * the flatMap step after them (kinds 1 and 4) turns into grid items. Kind 2 (flatMap over a page)
 * also keeps the page in the interactor, whose size sets the next request's threshold.
 */
class ChallengeResponseMapper(val interactor: ChallengeOverviewRetrieveInteractor, val kind: Int) : Func1<Any?, Single<out Any?>> {

    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?): Single<out Any?> = when (kind) {
        0, 3 -> Single.just(challenges(value))
        2 -> {
            interactor.challenges = challenges(value)
            ChallengeOverviewRetrieveInteractor.toChallengeItems(interactor.challenges)
        }
        else -> if (value is Single<*>) (value as Single<Any?>).map { items(it) } else Single.just(items(value))
    }

    /**
     * Blocks until the items Single emits; if that Single fails, value() throws here.
     */
    private fun items(value: Any?) = ChallengeOverviewRetrieveInteractor.toChallengeItems(challenges(value)).toBlocking().value()

    /**
     * Anything that is not a list counts as an empty list, and elements that are not Challenge are
     * dropped, so a null response gives no items.
     */
    private fun challenges(value: Any?): List<Challenge> = (value as? List<*>).orEmpty().filterIsInstance<Challenge>()
}
