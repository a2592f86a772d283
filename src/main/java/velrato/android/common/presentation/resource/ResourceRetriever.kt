/*
 * Reads strings through the application context's resources.
 */
package velrato.android.common.presentation.resource

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

/** Reads app resources without a screen's context. */
class ResourceRetriever @Inject constructor() {
    /**
     * The getter reads the resources again on every call, so they follow the context's current
     * configuration.
     */
    private val resources get() = VelratoAppBase.context.resources

    /**
     * Without args the plain getString is used, so a "%" in the text is not treated as a format
     * sign.
     */
    fun getString(resId: Int, vararg args: Any): String =
        if (args.isEmpty()) resources.getString(resId) else resources.getString(resId, *args)

    /**
     * quantity only picks the plural form; it fills a placeholder only when it is also passed in
     * args.
     */
    fun getQuantityString(resId: Int, quantity: Int, vararg args: Any): String =
        resources.getQuantityString(resId, quantity, *args)
}
