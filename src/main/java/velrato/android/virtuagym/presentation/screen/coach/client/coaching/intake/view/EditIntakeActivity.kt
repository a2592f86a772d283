package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import velrato.android.virtuagym.presentation.base.FitnessBaseActivity

/** Edits a client's intake form. */
class EditIntakeActivity : FitnessBaseActivity()
