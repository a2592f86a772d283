package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import android.os.Bundle
import android.widget.Button
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.register.basicinfo.view.RegisterCoachBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Registers a new coach: basic info, then the survey. */
class RegisterNewCoachActivity : FitnessBaseActivity() {

    private val basicInfo = RegisterCoachBasicInfoFragment()
    /**
     * These subscribe when the activity is constructed, before onCreate, and are released in
     * onDestroy.
     */
    private val subscriptions = listOf(
        RegisterNewCoachBus.onBasicInfoCompleted.subscribeOnNext {
            // The basic info fragment is removed synchronously before the content view is replaced
            // by the survey step.
            supportFragmentManager.beginTransaction().remove(basicInfo).commitNow()
            setContentView(Button(this).apply {
                setText(R.string.register_survey_done)
                setOnClickListener(DispatchingOnClickListener(this@RegisterNewCoachActivity, 23))
            })
        },
        RegisterNewCoachBus.onSurveyCompleted.subscribeOnNext { finish() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, basicInfo).commitNow()
    }

    override fun onDestroy() {
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }
}
