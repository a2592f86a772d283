package velrato.android.common.domain.db

/**
 * Only single quotes are doubled, so it's becomes it''s. The caller adds the surrounding quotes.
 */
object DatabaseUtils {
    /** Escapes [text] for use inside a single-quoted SQL string literal. */
    fun escape(text: String): String = text.replace("'", "''")
}
