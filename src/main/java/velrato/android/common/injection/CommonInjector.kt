/*
 * Holds one CommonComponent for the whole process, created on first request.
 */
package velrato.android.common.injection

import velrato.android.common.injection.component.CommonComponent
import velrato.android.common.injection.component.DaggerCommonComponent

object CommonInjector {
    /**
     * `lazy` is synchronized by default, so concurrent first calls still build a single component.
     */
    private val component: CommonComponent by lazy { DaggerCommonComponent.create() }

    fun getCommonComponent(): CommonComponent = component
}
