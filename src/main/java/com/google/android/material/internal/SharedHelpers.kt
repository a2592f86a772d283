/*
 * Gathers unrelated static helpers for preferences, SQL query building, byte-to-hex text, image
 * loading, timestamps and Rx streams, alongside a few callback implementations. The companion
 * functions keep no state of their own: they work on their arguments, or on the app-wide Prefs,
 * and either return a new value or change the builder, list or map passed in. The instance
 * implements several callback interfaces at once. That lets one object act as a Firebase registrar
 * processor, an Rx combiner of variadic results, a Long action and a map marker click listener.
 */
package com.google.android.material.internal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder
import com.google.firebase.perf.network.NetworkRequestMetricBuilderUtil
import com.google.firebase.perf.util.Timer
import com.qingniu.scale.utils.ConvertUtils

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.trainingsessions.sync.SyncOnSubscribe
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageLoaderBuilder
import velrato.android.common.presentation.image.loader.ImageQualityPath

import io.reactivex.internal.util.AtomicThrowable
import io.reactivex.internal.util.ExceptionHelper

import java.util.Calendar

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.reactivestreams.Subscriber

import rx.Single
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.FuncN

// Shared helpers and callbacks merged into a single class.
class SharedHelpers : Deferred.DeferredHandler<Any>, ComponentRegistrarProcessor, FuncN<List<Activity>>, Action1<Long>,
    Func1<List<*>, Int>, GoogleMap.OnMarkerClickListener {

    companion object {
        @JvmStatic
        fun getPreferenceBoolean(prefs: Prefs, key: String, defaultValue: Boolean): Boolean {
            return prefs.getBoolean(key, defaultValue)
        }

        /**
         * Appends the four parts in order with nothing between them, so before and after must
         * carry the operator and any quotes. For example, column "name", before " LIKE '%", value
         * "ab" and after "%'" give name LIKE '%ab%'.
         */
        @JvmStatic
        fun appendLikeCondition(sb: StringBuilder, column: String, before: String, value: String, after: String): StringBuilder =
            sb.append(column).append(before).append(value).append(after)

        /**
         * The byte is added to list, but the array is built from bytes, so the new byte shows up
         * in the result only when the caller passes the same list for both.
         */
        @JvmStatic
        fun addByteAndGetBytes(value: Byte, list: ArrayList<Byte>, bytes: ArrayList<Byte>): ByteArray {
            list.add(value)
            return ConvertUtils.listToBytes(bytes)
        }

        @JvmStatic
        fun getPreferenceInt(prefs: Prefs, key: String, defaultValue: Int): Int {
            return prefs.getInt(key, defaultValue)
        }

        @JvmStatic
        fun getUserId(context: Context): Long {
            return VelratoAppBase.prefs.getUserId()
        }

        @JvmStatic
        fun getPreferenceLong(prefs: Prefs, key: String, defaultValue: Long): Long {
            return prefs.getLong(key, defaultValue)
        }

        /**
         * When attachToRoot is true and root is non-null, LayoutInflater returns root itself
         * rather than the newly inflated view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parameterName: String, resource: Int, root: ViewGroup?, attachToRoot: Boolean, expressionName: String): View {
            return inflater.inflate(resource, root, attachToRoot)
        }

        /**
         * Returns a fresh builder already in a select-all state, for the caller to continue with.
         */
        @JvmStatic
        fun createQueryBuilder(): SqlQueryBuilder {
            val builder = SqlQueryBuilder()
            builder.selectAll()
            return builder
        }

        // Rethrows the failure held by a coroutine result before building the query
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmStatic
        fun createQueryBuilderOnSuccess(result: Any?): SqlQueryBuilder {
            Result<Any?>(result).throwOnFailure()
            val builder = SqlQueryBuilder()
            builder.selectAll()
            return builder
        }

        /**
         * Goes through epoch milliseconds, so the calendar's time zone does not change the instant
         * handed to the factory.
         */
        @JvmStatic
        fun timestampFromCalendar(cal: Calendar, factory: Timestamp.Factory): Timestamp {
            val timeInMillis = cal.timeInMillis
            return factory.fromMillis(timeInMillis)
        }

        @JvmStatic
        fun loadWithPlaceholder(loader: ImageLoader, url: String, path: ImageQualityPath, placeholderResId: Int): ImageLoaderBuilder {
            val builder = loader.load(url, path)
            builder.applyDefaultOptions()
            builder.placeholder(placeholderResId)
            return builder
        }

        /**
         * A null message is appended as the literal text "null".
         */
        @JvmStatic
        fun appendExceptionMessage(exception: Exception, builder: StringBuilder): String {
            builder.append(exception.message)
            return builder.toString()
        }

        @JvmStatic
        fun appendBoolean(text: String, value: Boolean): String {
            return (StringBuilder(text).append(value)).toString()
        }

        @JvmStatic
        fun appendHexString(bytes: ArrayList<Byte>, builder: StringBuilder): String {
            builder.append(ConvertUtils.bytes2HexString(ConvertUtils.listToBytes(bytes)))
            return builder.toString()
        }

        /**
         * Stores the builder's text plus value under key, then starts a new builder from text for
         * the next entry. For example, builder "a=", value 3 and text "b=" put "a=3" and return a
         * builder holding "b=". The passed builder keeps the appended value, and an existing key
         * is overwritten.
         */
        @JvmStatic
        fun putAppendedValue(builder: StringBuilder, value: Int, map: HashMap<String, String>, key: String, text: String): StringBuilder {
            builder.append(value)
            map.put(key, builder.toString())
            return StringBuilder(text)
        }

        @JvmStatic
        fun createAttributeMap(context: Context, parameterName: String): LinkedHashMap<Any?, Any?> {
            return LinkedHashMap()
        }

        /**
         * fromCallable runs the query only when the Single is subscribed, and each subscription
         * runs it again. An exception from execute arrives as onError.
         */
        @JvmStatic
        fun selectDatabase(query: SqlQueryBuilder.SqlQuery): Single<Cursor> {
            return Single.fromCallable { SelectDatabaseOperation(query).execute() }
        }

        @JvmStatic
        fun discardAttributeMap(context: Context, contextName: String, attrs: AttributeSet, attrsName: String) {
            LinkedHashMap<Any?, Any?>()
        }

        /**
         * The completion time is recorded on builder, while the error is logged through
         * otherBuilder.
         */
        @JvmStatic
        fun setResponseCompletedAndLogError(timer: Timer, builder: NetworkRequestMetricBuilder, otherBuilder: NetworkRequestMetricBuilder) {
            builder.setTimeToResponseCompletedMicros(timer.getDurationMicros())
            NetworkRequestMetricBuilderUtil.logError(otherBuilder)
        }

        /**
         * Single.create only wraps onSubscribe, so the sync starts when the returned Single is
         * subscribed, not when it is added to the list.
         */
        @JvmStatic
        fun addSyncSingle(onSubscribe: SyncOnSubscribe, list: ArrayList<Single<*>>) {
            list.add(Single.create(onSubscribe))
        }

        @JvmStatic
        fun setPreferenceBoolean(prefs: Prefs, key: String, value: Boolean) {
            prefs.setBoolean(key, value)
        }

        @JvmStatic
        fun addColumnValue(builder: SqlQueryBuilder, column: String, value: Int) {
            builder.addColumn(column)
            builder.addValue(value)
        }

        /**
         * ContentValues.put replaces any value already stored under key.
         */
        @JvmStatic
        fun putTimestamp(timestamp: Timestamp, values: ContentValues, key: String) {
            values.put(key, timestamp.toMillis())
        }

        /**
         * terminate swaps a terminal marker into terminatedErrors and returns what it held before.
         * After that, errors added to it are not delivered through this path again.
         */
        @JvmStatic
        fun onTerminatedError(errors: AtomicThrowable, terminatedErrors: AtomicThrowable, subscriber: Subscriber<*>) {
            subscriber.onError(ExceptionHelper.terminate<Any>(terminatedErrors))
        }

        /**
         * branch builds a child identifier from this one and the given dotted suffix.
         */
        @JvmStatic
        fun branchAll(identifier: ASN1ObjectIdentifier, first: String, second: String, third: String, fourth: String) {
            identifier.branch(first)
            identifier.branch(second)
            identifier.branch(third)
            identifier.branch(fourth)
        }

        @JvmStatic
        fun throwNullPointerException() {
            throw NullPointerException()
        }
    }

    /**
     * Maps every list, including null, to 0.
     */
    override fun call(list: List<*>?): Int {
        return 0
    }

    /**
     * Collects the combined values into one list in their original order and skips nulls. A
     * non-null value that is not an Activity makes the cast throw ClassCastException.
     */
    override fun call(vararg activities: Any?): List<Activity> {
        val activitiesList = mutableListOf<Activity>()
        for (activity in activities) {
            activity?.let { activitiesList.add(it as Activity) }
        }
        return activitiesList
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    override fun call(value: Long?) {}

    override fun handle(provider: Provider<Any>) {}

    /**
     * Returning true consumes the click, so the map skips its default handling of centring the
     * camera and opening the marker's info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }
}
