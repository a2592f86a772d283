package velrato.android.common.extensions

import rx.Observable
import rx.Single
import rx.Subscription
import rx.schedulers.Schedulers
import velrato.android.logging.Logger

/**
 * Object wrappers over the extensions. Java reaches them through INSTANCE.
 */
object RxJavaExtensionsUtils {

    /** Work on the io scheduler, results on the main thread (callers update views). */
    fun <T> applyIoSchedulers(s: Single<T>): Single<T> = s.applySchedulers()

    fun <T> applySchedulers(o: Observable<T>): Observable<T> = o.applySchedulers()

    fun <T> applySchedulers(s: Single<T>): Single<T> = s.applySchedulers()

    /**
     * Errors are logged and never reach action. Unsubscribe the returned Subscription to stop
     * delivery.
     */
    fun subscribeOnSuccess(s: Single<Int>, action: (Int) -> Unit): Subscription =
        s.subscribe({ action(it) }, { Logger.log(it) })

    fun <T> subscribeWith(s: Single<T>, action: (T) -> Unit): Subscription =
        s.subscribe({ action(it) }, { Logger.log(it) })

    /** Runs [s] on the io scheduler, ignoring its result; errors are logged. */
    fun <T> subscribeInBackground(s: Single<T>): Subscription =
        s.subscribeOn(Schedulers.io()).subscribe({}, { Logger.log(it) })

    /**
     * The Observable runs on io until it ends; its items are dropped.
     */
    fun <T> subscribeInBackground(o: Observable<T>): Subscription =
        o.subscribeOn(Schedulers.io()).subscribe({}, { Logger.log(it) })

    /** One list with every single's result in input order; an empty input gives an empty list. */
    @Suppress("UNCHECKED_CAST")
    fun <T> zipAll(list: List<Single<T>>): Single<List<T>> =
        if (list.isEmpty()) Single.just(emptyList())
        else Single.zip(list) { results -> results.map { it as T } }
}
