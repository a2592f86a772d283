/*
 * Builds a SELECT statement from chained calls, keeping placeholder arguments apart from the SQL
 * text, and freezes it into an SqlQuery that can run it on the readable database. Every setter
 * returns the same builder. Condition calls append to one shared WHERE buffer in call order, so a
 * column call must come before its condition. Column and value lists are collected separately and
 * paired by position at build time.
 */
package velrato.android.common.data.db

import android.database.Cursor
import rx.Single
import velrato.android.common.data.db.operation.SelectDatabaseOperation

class SqlQueryBuilder {
    private var columns = "*"
    private var table: String? = null
    private val where = StringBuilder()
    private val args = ArrayList<String>()
    private var groupBy: String? = null
    private var orderBy: String? = null
    private var limit: Int? = null
    private var raw: String? = null
    private val valueColumns = ArrayList<String>()
    private val values = ArrayList<Any?>()

    fun select(columns: String): SqlQueryBuilder = apply { this.columns = columns }
    fun selectAll(): SqlQueryBuilder = apply { columns = "*" }
    fun from(table: String): SqlQueryBuilder = apply { this.table = table }

    // Takes a column followed by a condition call, or a whole SQL condition.
    fun where(column: String): SqlQueryBuilder = apply { where.append(column) }
    fun and(column: String): SqlQueryBuilder = apply { where.append(" AND ").append(column) }

    /**
     * A null value becomes IS NULL with no argument, since = NULL never matches in SQL.
     */
    fun isEqualTo(value: Any?): SqlQueryBuilder = if (value == null) isNull() else compare("=", value)
    fun greaterThan(value: Any): SqlQueryBuilder = compare(">", value)
    fun greaterThanOrEqual(value: Any): SqlQueryBuilder = compare(">=", value)
    fun lessThan(value: Any): SqlQueryBuilder = compare("<", value)
    fun isNull(): SqlQueryBuilder = apply { where.append(" IS NULL") }
    fun isNotNull(): SqlQueryBuilder = apply { where.append(" IS NOT NULL") }

    fun groupBy(column: String): SqlQueryBuilder = apply { groupBy = column }
    fun orderBy(order: String): SqlQueryBuilder = apply { orderBy = order }
    fun limit(count: Int): SqlQueryBuilder = apply { limit = count }
    fun rawQuery(sql: String): SqlQueryBuilder = apply { raw = sql }

    fun addColumn(column: String): SqlQueryBuilder = apply { valueColumns.add(column) }
    fun addValue(value: Any?): SqlQueryBuilder = apply { values.add(value) }

    /**
     * Appends the operator and a ? placeholder and stores the value as text, so
     * where("age").greaterThan(18) yields "age > ?" with args ["18"].
     */
    private fun compare(op: String, value: Any): SqlQueryBuilder = apply {
        where.append(" ").append(op).append(" ?")
        args.add(toArg(value))
    }

    fun build(): SqlQuery {
        // A raw query replaces the whole generated statement, but args from condition calls are
        // still passed with it.
        val sql = raw ?: buildString {
            append("SELECT ").append(columns).append(" FROM ").append(table)
            if (where.isNotEmpty()) append(" WHERE ").append(where)
            groupBy?.let { append(" GROUP BY ").append(it) }
            orderBy?.let { append(" ORDER BY ").append(it) }
            limit?.let { append(" LIMIT ").append(it) }
        }
        // zip stops at the shorter list, and toMap keeps the last value for a repeated column.
        return SqlQuery(sql, args.toTypedArray(), table, valueColumns.zip(values).toMap())
    }

    class SqlQuery(val sql: String, val args: Array<String>, val table: String? = null, val values: Map<String, Any?> = emptyMap()) {
        fun selectDatabase(): Single<Cursor> = Single.fromCallable { SelectDatabaseOperation(this).execute() }

        override fun toString() = sql + " " + args.contentToString()
    }

    companion object {
        /**
         * true becomes "1", false becomes "0", an enum constant becomes its name, and anything
         * else uses toString.
         */
        fun toArg(value: Any): String = when (value) {
            is Boolean -> if (value) "1" else "0"
            is Enum<*> -> value.name
            else -> value.toString()
        }
    }
}
