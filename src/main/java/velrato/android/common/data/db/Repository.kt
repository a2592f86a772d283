/*
 * Declares an empty generic abstract base type with no members of its own.
 */
package velrato.android.common.data.db

abstract class Repository<T>
