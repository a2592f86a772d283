package velrato.android.common.injection.component

import dagger.Component
import velrato.android.common.domain.db.foodinstance.operation.InsertFoodInstances

/** Injects the database operations that are created by hand. */
@Component(dependencies = [CommonComponent::class])
interface DatabaseComponent {
    /**
     * Fills the operation's injected fields; call this before the operation uses them.
     */
    fun inject(operation: InsertFoodInstances)
}
