package velrato.android.virtuagym.presentation.base

import velrato.android.common.presentation.base.BaseActivity

/** Base of the fitness app's own screens. */
open class FitnessBaseActivity : BaseActivity()
