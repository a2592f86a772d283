package com.google.android.material.internal

import android.database.Cursor
import rx.Observable
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.prefs.Prefs

/** App helpers (named twin of a_2's companion). */
object SharedHelpers {

    fun appendLikeCondition(sb: StringBuilder, column: String, before: String, value: String, after: String): StringBuilder =
        sb.append(column).append(before).append(value).append(after)

    fun createQueryBuilder(): SqlQueryBuilder = SqlQueryBuilder().apply { selectAll() }

    fun selectDatabase(query: SqlQueryBuilder.SqlQuery): Observable<Cursor> =
        Observable.fromCallable { SelectDatabaseOperation(query).execute() }

    fun getPreferenceBoolean(prefs: Prefs, key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
}
