package velrato.android.common.data.api.request

// path is relative to the API base URL; body is JSON text.
open class ApiRequest(val method: String, val path: String, val body: String? = null)
