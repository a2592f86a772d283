package velrato.android.common.extensions

import androidx.camera.core.internal.SharedCallbacks
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import velrato.android.logging.Logger

/** Work runs on the io scheduler, results arrive on the main thread. */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Same threading as the Observable overload: both success and error arrive on the main thread.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Errors are logged, not thrown. */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Subscription =
    subscribe({ onNext(it) }, { Logger.log(it) })

/** Zips every single into one list in input order; an empty input gives an empty list. */
@Suppress("UNCHECKED_CAST")
fun zipSingles(singles: List<Single<*>>): Single<List<Any?>> =
    if (singles.isEmpty()) Single.just(emptyList())
    else Single.zip(singles, SharedCallbacks(1)) as Single<List<Any?>>
