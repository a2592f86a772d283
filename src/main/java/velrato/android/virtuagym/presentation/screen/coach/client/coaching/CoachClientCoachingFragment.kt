package velrato.android.virtuagym.presentation.screen.coach.client.coaching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/** A client's coaching tab; a spinner shows while its requests run. */
class CoachClientCoachingFragment : Fragment() {

    private var loader: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context).also { loader = it }

    fun onRequestFinished() {
        loader?.visibility = View.GONE
    }
}
