package velrato.android.common.data.api.response

import velrato.android.common.data.http.HttpResponse

// body is the raw JSON text; result is the parsed value when a requester parses one.
class ApiResponse<T>(code: Int, body: String?, val result: T? = null) : HttpResponse(code, body)
