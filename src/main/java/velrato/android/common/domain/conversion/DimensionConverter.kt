/*
 * Converts dp to pixels with the screen density and truncates, so 1.5 dp at density 1.5 gives 2
 * px.
 */
package velrato.android.common.domain.conversion

import android.util.TypedValue
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class DimensionConverter @Inject constructor() {
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, VelratoAppBase.context.resources.displayMetrics).toInt()
}
