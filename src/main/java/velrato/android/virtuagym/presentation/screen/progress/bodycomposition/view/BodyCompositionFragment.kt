package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

class BodyCompositionFragment : Fragment() {

    val presenter = Presenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            text = "Weight"
            setOnClickListener(HomeCommunityClickDispatcher(this@BodyCompositionFragment, 11))
        }

    class Presenter {
        fun openBodyMetric(key: String): Unit = TODO("see the issue on body metrics ($key)")
    }
}
