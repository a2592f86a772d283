/*
 * Builds the client coaching tab in code as one vertical column: a spinner, a name label, the bank
 * form, the intake card and the medical card, in that child order. Once the view exists, it asks
 * CoachClientRepository for the current client and runs the request through
 * RxJavaExtensionsUtils.applySchedulers. It writes the client's full name into the label, then
 * hands the result or the error to CoachingFragmentResultAction. The request's subscription lives
 * from onViewCreated until onDestroyView.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import coaching.listeners.CoachingFragmentResultAction
import rx.Subscription
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalInfoCard

/** A client's coaching tab (the client's name, bank form, intake card and medical info); a spinner shows while its requests run. */
class CoachClientCoachingFragment : Fragment() {

    /**
     * Kept so onRequestFinished can hide the spinner; it is null until onCreateView runs.
     */
    private var loader: ProgressBar? = null
    /**
     * Held so onDestroyView can stop the client request if it has not finished.
     */
    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ProgressBar(context).also { loader = it })
            addView(TextView(context).apply { textSize = 20f })
            addView(CoachClientBankForm(context))
            addView(IntakeCard(context))
            addView(MedicalInfoCard(context))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Index 1 is the name label only because onCreateView adds the spinner first; reordering
        // those addView calls breaks this cast.
        val name = (view as ViewGroup).getChildAt(1) as TextView
        // The name is set in doOnSuccess, before the subscriber runs; a null client sets null
        // text, which leaves the label empty.
        subscription = RxJavaExtensionsUtils.applySchedulers(CoachClientRepository().getCurrentClient())
            .doOnSuccess { name.text = it?.fullName }
            .subscribe(CoachingFragmentResultAction(this, 0)) { CoachingFragmentResultAction(this, 1).call(it) }
    }

    override fun onDestroyView() {
        // Unsubscribing here stops a late result from writing into the label of a destroyed view.
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    fun onRequestFinished() {
        // Does nothing while loader is still null; otherwise the spinner stays visible until this
        // is called.
        loader?.visibility = View.GONE
    }
}
