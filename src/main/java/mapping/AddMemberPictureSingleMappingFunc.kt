package mapping

import rx.functions.Func1

/** Maps the result of attaching an uploaded member picture to the emitted outcome (kind 9: success). */
class AddMemberPictureSingleMappingFunc(val kind: Int) : Func1<Any?, Boolean> {
    /**
     * Other kinds cast the result, so a null or non-Boolean result throws.
     */
    override fun call(result: Any?): Boolean = when (kind) {
        9 -> true
        else -> result as Boolean
    }
}
