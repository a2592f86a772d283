/*
 * Holds an HTTP status code and body; any 2xx code counts as successful.
 */
package velrato.android.common.data.http

open class HttpResponse(val code: Int, val body: String?) {
    fun isSuccessful(): Boolean = code in 200..299
}
