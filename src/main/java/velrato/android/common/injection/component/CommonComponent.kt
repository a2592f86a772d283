package velrato.android.common.injection.component

import dagger.Component

/** The common module's component; other components of the common module depend on it. */
@Component
interface CommonComponent
